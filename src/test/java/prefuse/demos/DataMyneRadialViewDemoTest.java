/*
 * Checks that demoS reads a three-node GraphML chain a–b–c, labels each node by its title field
 * and lays the nodes out radially around a. The test measures each node's distance from (300,
 * 300), the centre of the 600×600 Display.
 */
package prefuse.demos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.Action;
import prefuse.data.Graph;
import prefuse.render.LabelRenderer;
import prefuse.visual.VisualItem;

public class DataMyneRadialViewDemoTest {

	/**
	 * Edges are listed b–c before a–b, yet the expected rings still follow depth from a, the first
	 * node.
	 */
	static final String GRAPHML = "<graphml><graph edgedefault=\"undirected\">"
			+ "<key id=\"title\" for=\"node\" attr.name=\"title\" attr.type=\"string\"/>"
			+ "<node id=\"a\"><data key=\"title\">A</data></node>"
			+ "<node id=\"b\"><data key=\"title\">B</data></node>"
			+ "<node id=\"c\"><data key=\"title\">C</data></node>"
			+ "<edge source=\"b\" target=\"c\"/><edge source=\"a\" target=\"b\"/></graph></graphml>";

	@Test
	public void demoSLaysTheGraphOutAroundItsFirstNode() throws Exception {
		Display display = (Display) DataMyneRadialViewDemo.demoS(GRAPHML, "title").getComponent(0);
		Visualization vis = display.getVisualization();
		Action layout = vis.getAction("layout");
		// The layout action may still be scheduled or running when demoS returns, so this polls up
		// to 50 times, 100 ms apart, and stops early once it is idle.
		for (int t = 0; t < 50 && (layout.isScheduled() || layout.isRunning()); t++) Thread.sleep(100);

		// a in the centre, b on the first ring, c on the second
		Graph g = (Graph) vis.getSourceData("graph");
		double[] radius = new double[3];
		for (int i = 0; i < 3; i++) {
			// Node rows follow document order, so i = 0, 1, 2 gives a, b, c, as the title check
			// confirms.
			VisualItem item = vis.getVisualItem("graph.nodes", g.getNode(i));
			radius[i] = Math.hypot(item.getX() - 300, item.getY() - 300);
			assertEquals("title", ((LabelRenderer) vis.getRenderer(item)).getTextField());
			assertEquals("ABC".substring(i, i + 1), item.getString("title"));
		}
		assertEquals(0, radius[0], 0.5);
		assertNotEquals(0, radius[1], 0.5);
		// Rings sit at multiples of one radius step: if b is at 100, c at depth 2 is expected at
		// 200, within 0.5.
		assertEquals(2 * radius[1], radius[2], 0.5);
	}
}
