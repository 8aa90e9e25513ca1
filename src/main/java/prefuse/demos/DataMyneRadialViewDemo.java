package prefuse.demos;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;

import javax.swing.JPanel;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.layout.graph.RadialTreeLayout;
import prefuse.controls.DragControl;
import prefuse.controls.PanControl;
import prefuse.controls.WheelZoomControl;
import prefuse.controls.ZoomControl;
import prefuse.data.Graph;
import prefuse.data.io.GraphMLReader;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * The radial view that DataMyneRadialViewDemoApplet shows: a GraphML-style document laid out
 * radially around its first node, each node drawn as the value of one data field.
 */
public class DataMyneRadialViewDemo {

	/**
	 * Returns a panel holding a Display of graphml, each node labelled by its label field. If
	 * graphml is null or can't be read, the error is printed and the panel shows an empty graph.
	 */
	public static JPanel demoS(String graphml, String label) {
		Graph g;
		try{
			g = new GraphMLReader().readGraph(new ByteArrayInputStream(graphml.getBytes("UTF-8")));
		}catch(Exception e) {
			System.out.println(e);
			g = new Graph();
		}

		Visualization vis = new Visualization();
		vis.add("graph", g);

		LabelRenderer nodeRenderer = new LabelRenderer(label);
		nodeRenderer.setRoundedCorner(8, 8);
		vis.setRendererFactory(new DefaultRendererFactory(nodeRenderer));

		ActionList layout = new ActionList();
		layout.add(new ColorAction("graph.nodes", VisualItem.FILLCOLOR, ColorLib.rgb(200, 220, 255)));
		layout.add(new ColorAction("graph.nodes", VisualItem.TEXTCOLOR, ColorLib.gray(0)));
		layout.add(new ColorAction("graph.edges", VisualItem.STROKECOLOR, ColorLib.gray(160)));
		// the layout needs a first node to centre on
		if( g.getNodeCount() > 0 )layout.add(new RadialTreeLayout("graph"));
		layout.add(new RepaintAction());
		vis.putAction("layout", layout);

		Display display = new Display(vis);
		display.setSize(600, 600);
		display.addControlListener(new DragControl());
		display.addControlListener(new PanControl());
		display.addControlListener(new ZoomControl());
		display.addControlListener(new WheelZoomControl());
		vis.run("layout");

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(display, BorderLayout.CENTER);
		return panel;
	}
}
