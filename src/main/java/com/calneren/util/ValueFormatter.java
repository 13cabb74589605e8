/*
 * String helpers for display. They cover HTML unescaping, decimals whose precision grows for small
 * numbers, and K/Mil/Bil/Tril abbreviation. Elapsed-time phrases come from epoch milliseconds,
 * epoch seconds or UTC "yyyy-MM-dd HH:mm:ss" strings, and there is URL encoding and coin-icon
 * loading with Glide. The time helpers read the system clock, so the same input gives different
 * text over time.
 */
package com.calneren.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.widget.ImageView;

import com.calneren.imageloading.GlideApp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;

public final class ValueFormatter {
	
	public static String unescapeString(String s) {
		try {
			// Entities such as "&amp;" become "&"; any exception returns the input unchanged.
			return org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(s);
		} catch (Exception e) {
			return s;
		}
	  
	}
	
	public static String formatDecimalWithAffixes(String prefix, Double number, String suffix) {
		// A plain DecimalFormat follows the device locale for grouping and the decimal mark.
		DecimalFormat df = new DecimalFormat();
		// Unboxing means a null number throws NullPointerException here.
		double _number = number;
		int precision = 2;
		if (_number <= 0) {
			df.setMaximumFractionDigits(2);
		} else {
			// Each multiply by 10 that is needed to reach 1 adds one fraction digit. For example,
			// 0.00345 needs three steps to reach 3.45, so precision becomes 5 and the number
			// prints as "0.00345". NaN skips both branches' work because every comparison with it
			// is false.
			while (_number < 1.0) {
				precision++;
				_number *= 10;
			}
			df.setMaximumFractionDigits(precision);
		}
		
		String result = "";
		// NaN is shown as "Unknown" without prefix or suffix.
		if (!number.isNaN()) {
			result = prefix + df.format(number) +  suffix;
		} else {
			result = "Unknown";
		}
		return result;
	}
	
	public static String formatDecimal(Double number) {
		return formatDecimalWithAffixes("", number, "");
	}
	
	public static String formatCompactNumber(Context context, double n) {
		if (n < 0) {
			// Negative values are formatted by their absolute value behind a "-".
			return "-" + formatCompactNumber(context, -n);
		}
		double number = n;
		int counter = 0;
    	// The number is divided by 1000 until it is below 1000, counting the steps. For example,
    	// 2530000 becomes 2.53 after two steps, giving "2.53 Mil".
    	while (number >= 1000) {
    		counter++;
    		number = number / 1000;
    	}
    	
    	if (counter == 0) {
    		return truncateDouble(number);
    	} else if (counter == 1) {
    		return truncateDouble(number) + " K";
    	} else if (counter == 2) {
    		return truncateDouble(number) + " Mil";
    	} else if (counter == 3) {
    		return truncateDouble(number) + " Bil";
    	} else if (counter == 4) {
    		return truncateDouble(number) + " Tril";
    	} else {
    		// At five or more steps (1e15 and up), the unabbreviated Double.toString of the input
    		// is returned.
    		return Double.toString(n);
    	}
	}
	
	public static String truncateDouble(double n) {
		String s;
		try {
			// Keeps the first three characters, or four when a dot falls within them: 123.456
			// gives "123", 12.34 gives "12.3" and 1.234 gives "1.23".
			if (Double.toString(n).substring(0, 3).indexOf(".") > -1) {
				s = Double.toString(n).substring(0, 4);
			} else {
				s = Double.toString(n).substring(0, 3);
			}
		} catch(Exception e) {
			// A string shorter than the cut throws, so this returns the rounded whole number
			// instead; 2.5 becomes "3" and 5.0 becomes "5".
			s = Long.toString(Math.round(n));
		}
		return s;
	}
	
	public static void loadCoinIcon(Context context, String symbol, ImageView imageView, int placeHolderResourceId) {
		ContextWrapper cw = new ContextWrapper(context);
		// getDir opens or creates an app-private directory; the icon is read from there as the
		// file named symbol plus ".png".
		File directory = cw.getDir("CoinIcons", Context.MODE_PRIVATE);
		File iconPath = new File(directory, symbol + ".png");


    	GlideApp.with(context).load(Uri.fromFile(iconPath)).placeholderId(placeHolderResourceId).into(imageView);
	}
	
	public static String formatDaysAgo(float lastUpdated) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		String result = "";
		// lastUpdated is epoch milliseconds; 0 gives "?".
		if (lastUpdated != 0) {
			float millis = System.currentTimeMillis() - lastUpdated;
			float seconds = millis / 1000;
			float minutes = seconds / 60;
			float hours = minutes / 60;
			float days = hours / 24;
			// Months are counted as 30 days and years as 12 months, with at most one decimal, e.g.
			// 45 days gives "1.5 months".
			if (days > 30) {
				float months = days / 30;
				if (months > 12) {
					float years = months / 12;
					result = nf.format(years) + " years";
				} else {
					result = nf.format(months) + " months";
				}
			} else {
				result = nf.format(days) + " days";
			}
		} else {
			result = "?";
		}
		return result;
	}
	
	public static String formatTimeAgo(long past) {
		String result = "";
		
    	// past is epoch seconds. Each unit is used only up to twice the next threshold: up to 120
    	// seconds, 120 minutes, 48 hours and 60 days. After that, months are counted with integer
    	// division, so 90 days gives "3 months ago".
    	int seconds = (int) (System.currentTimeMillis() / 1000 - past);
    	
    	if (seconds > 120) {
    		int minutes = seconds / 60;
    		if (minutes > 120) {
    			int hours = minutes / 60;
	    		if (hours > 48) {
	    			int days = hours / 24;
	    			if (days > 60) {
	    				int months = days / 30;
						result = months + " months ago";
	    			} else {
	    				result = days + " days ago";
	    			}
				} else {
    				result = hours + " hours ago";
	    		}
			} else {
				result = minutes +  " minutes ago";
    		}
    	} else {
			result = seconds + " seconds ago";
    	}	
		return result;
	}
	
	public static String formatUtcToLocal(String UTC) {
		String result = "";
		try {
			SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			// The input is parsed as UTC and printed as "MMM dd, yyyy HH:mm:ss" in the device's
			// default zone; a parse failure prints the trace and returns "?".
			SimpleDateFormat iso8601Format = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.ENGLISH);
			utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = utcFormat.parse(UTC);
			utcFormat.setTimeZone(TimeZone.getDefault());
			result = iso8601Format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			result = "?";
		}
		return result;
	}
	
	public static DateTime parseUtcDateTime(String utcTime) {
		DateTime dt = null;
		try {
			// Returns null when the string does not match the pattern.
			dt = DateTime.parse(utcTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC));
		} catch (Exception e) {
		}
		return dt;
	}
	
	public static String formatRelativeTime(String utcTime) {
		String result = "Time Error";
		try {
			DateTime dateTime = DateTime.parse(utcTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC));
			
			DateTime now = new DateTime(DateTimeZone.UTC);
			System.out.println(now.getMillis() + " - " + dateTime.getMillis() + " - " + (now.getMillis()-dateTime.getMillis()));
			
			// The duration is always positive, whichever side of now the time lies; the direction
			// is decided separately below.
			Duration duration = (now.getMillis()>=dateTime.getMillis())?new Duration(dateTime, now):new Duration(now, dateTime);
	        String value = "";
	        
	        // The largest unit that fits is used, truncated down: 90 seconds gives "1 minute". The
	        // word takes an "s" unless the count is exactly 1.
	        if (duration.getStandardSeconds() < 60) {
	            value = duration.getStandardSeconds() + " second";
	            if (duration.getStandardSeconds() != 1) {
	                value += "s";
	            }
	        } else if (duration.getStandardMinutes() < 60) {
	            value = duration.getStandardMinutes() + " minute";
	            if (duration.getStandardMinutes() != 1) {
	                value += "s";
	            }
	        } else if (duration.getStandardHours() < 24) {
	            value = duration.getStandardHours() + " hour";
	            if (duration.getStandardHours() != 1) {
	                value += "s";
	            }
	        } else {
	            value = duration.getStandardDays() + " day";
	            if (duration.getStandardDays() != 1) {
	                value += "s";
	            }
	        }
	        
	        // A time up to 5 seconds in the future still reads as past, e.g. 3 seconds ahead gives
	        // "3 seconds ago".
	        if (now.getMillis()>=(dateTime.getMillis()-5*1000)) {
	            result = value + " ago";
	        } else {
	            result = "in " + value;
	        }
	        
		} catch (Exception e) { }
        
        return result;
	}
	
	public static String urlEncode(String s) {
		try {
			// This is form encoding, so a space becomes "+" rather than "%20".
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
		
	}
	
}
