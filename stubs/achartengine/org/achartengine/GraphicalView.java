/*
 * Stand-in for the AChartEngine library (see ChartFactory): a view drawing a pie chart, one slice
 * per value in proportion to the total, coloured by the series renderers in order, with a label
 * beside each slice and a legend below, in the renderer's sizes and label colour.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

	private final CategorySeries dataset;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = dataset.getItemCount();
		int colors = renderer.getSeriesRendererCount();
		float legendRow = renderer.getLegendTextSize() * 1.5f;
		float width = getWidth();
		float height = getHeight() - legendRow * count;
		if (renderer.isApplyBackgroundColor()) canvas.drawColor(renderer.getBackgroundColor());

		double total = 0;
		for (int i = 0; i < count; i++) total += dataset.getValue(i);
		float radius = Math.min(width, height) / 2 - renderer.getLabelsTextSize() * 2;
		if (total <= 0 || radius <= 0 || colors == 0) return;
		float cx = width / 2;
		float cy = height / 2;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setTextSize(renderer.getLabelsTextSize());
		float angle = 0;
		for (int i = 0; i < count; i++) {
			float sweep = (float) (dataset.getValue(i) / total * 360);
			paint.setStyle(Paint.Style.FILL);
			// Renderers are reused in turn when there are fewer renderers than values, whereas
			// AChartEngine's pie chart takes the renderer at the same index as each value.
			paint.setColor(renderer.getSeriesRendererAt(i % colors).getColor());
			canvas.drawArc(oval, angle, sweep, true, paint);

			double middle = Math.toRadians(angle + sweep / 2);
			float lx = cx + (float) Math.cos(middle) * (radius + paint.getTextSize());
			float ly = cy + (float) Math.sin(middle) * (radius + paint.getTextSize());
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Math.cos(middle) < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
			canvas.drawText(dataset.getCategory(i), lx, ly, paint);
			angle += sweep;
		}

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(renderer.getLegendTextSize());
		for (int i = 0; i < count; i++) {
			float top = height + legendRow * i;
			paint.setColor(renderer.getSeriesRendererAt(i % colors).getColor());
			canvas.drawRect(legendRow, top + legendRow * 0.2f, legendRow * 1.8f, top + legendRow, paint);
			paint.setColor(renderer.getLabelsColor());
			canvas.drawText(dataset.getCategory(i), legendRow * 2.2f, top + legendRow * 0.9f, paint);
		}
	}
}
