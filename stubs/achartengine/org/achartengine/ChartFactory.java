/*
 * Stand-in for the AChartEngine library, which no registry here serves: only the members that
 * RamIntent calls, written for this project. getPieChartView returns a view that draws a pie chart.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	/**
	 * Unlike AChartEngine, counts are not checked.
	 */
	public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
