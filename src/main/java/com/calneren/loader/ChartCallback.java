/*
 * Defines the callback that receives a loaded Chart, or null.
 */
package com.calneren.loader;

import com.calneren.realm.Chart;

public interface ChartCallback {
  void onChartLoaded(Chart chart);
}
