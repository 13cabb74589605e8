/*
 * Describes one line on a chart, with visible and fillChart both on by default, and caches the
 * price range that calculate derives through the interface methods.
 */
package com.calneren.datastructures;

public class LineChartItem implements ChartBaseInterface {

    public boolean visible;
    public boolean fillChart;
    public int source;
    public String symbol;
    public int color;

    public double yMax;
    public double yMin;
    public double yMaxPercent;
    public double yMinPercent;

    public LineChartItem() {
        visible = true;
        fillChart = true;
    }

    /**
     * Seeds min and max with the first price, widens them over all getCount entries, then gives
     * each as a percent change from the first price; for example, prices 100, 90 and 120 give a
     * yMinPercent of -10 and a yMaxPercent of 20.
     */
    public void calculate() {

        yMin = getPrice(0);
        yMax = getPrice(0);
        for (int i = 0; i < getCount(); i++) {
            if (getPrice(i) < yMin) {
                yMin = getPrice(i);
            }
            if (getPrice(i) > yMax) {
                yMax = getPrice(i);
            }
        }

        yMaxPercent = 100.0 * ((yMax - getPrice(0)) / getPrice(0));
        yMinPercent = 100.0 * ((yMin - getPrice(0)) / getPrice(0));

    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getEpoch(int index) {
        return 0;
    }

    @Override
    public double getPrice(int index) {
        return 0;
    }

}
