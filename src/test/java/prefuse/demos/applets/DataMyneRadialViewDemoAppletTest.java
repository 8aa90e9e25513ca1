/*
 * Runs DataMyneRadialViewDemoApplet against a local ApiServer. The start helper sets the dmURL
 * system property before init, so each applet reads the document served at that URL. The first
 * test checks the nodes and edges the applet keeps, the labels its Display shows and the GraphML
 * it writes to outputFileLocation. The second test checks that a document without results, or a
 * 404, still yields a view.
 */
package prefuse.demos.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import prefuse.Display;
import prefuse.Visualization;
import prefuse.render.LabelRenderer;
import prefuse.visual.VisualItem;

public class DataMyneRadialViewDemoAppletTest {

	// Cy is listed under Bob and again at level 1; Bob again under Cy. The repeats have other ids.
	static final String DOC = "{\"root\": \"Ada\", \"results\": ["
			+ "{\"name\": \"Bob\", \"category\": \"person\", \"id\": \"b\", \"results\": ["
			+ "{\"name\": \"Cy\", \"category\": \"topic\", \"id\": \"c\"}]},"
			+ "{\"name\": \"Cy\", \"category\": \"topic\", \"id\": \"c2\", \"results\": ["
			+ "{\"name\": \"Bob\", \"category\": \"person\", \"id\": \"b2\"},"
			+ "{\"name\": \"Dee\", \"category\": \"work\", \"id\": \"d\"}]}]}";

	/**
	 * dmURL is a JVM-wide property, so it stays set for any later init in the same run.
	 */
	static DataMyneRadialViewDemoApplet start(String url) {
		System.setProperty("dmURL", url);
		DataMyneRadialViewDemoApplet applet = new DataMyneRadialViewDemoApplet();
		applet.init();
		return applet;
	}

	/**
	 * The applet's Display is expected as the first component of its content pane.
	 */
	static Display display(DataMyneRadialViewDemoApplet applet) {
		return (Display) applet.getContentPane().getComponent(0);
	}

	@Test
	public void initShowsTheRelatedItemsAsARadialGraph() throws Exception {
		DataMyneRadialViewDemoApplet applet = start(ApiServer.serve("/django/test-api/related", DOC));

		List<String> names = Arrays.asList("Ada", "Bob", "Cy", "Dee");
		List<String> nodes = new ArrayList<String>();
		for (TempNode n : applet.temp_nodes) nodes.add(n.name);
		// Names repeated under other ids are expected to collapse into one node each, in
		// first-seen order.
		assertEquals(names, nodes);
		List<String> edges = new ArrayList<String>();
		for (TempLink l : applet.temp_edges) edges.add(l.sourceId + "-" + l.targetId);
		// Repeats still add edges, mapped to the first id seen for that name. The root appears as
		// "root", and c2's children appear as c-b and c-d rather than c2-b2.
		assertEquals(Arrays.asList("root-b", "b-c", "root-c", "c-b", "c-d"), edges);

		Visualization vis = display(applet).getVisualization();
		List<String> labels = new ArrayList<String>();
		Iterator<?> items = vis.items("graph.nodes");
		while (items.hasNext()) {
			VisualItem item = (VisualItem) items.next();
			assertEquals("name", ((LabelRenderer) vis.getRenderer(item)).getTextField());
			labels.add(item.getString("name"));
		}
		// Visual items are expected in the same order as temp_nodes.
		assertEquals(names, labels);

		String file = new String(Files.readAllBytes(Paths.get(applet.outputFileLocation)), StandardCharsets.UTF_8);
		// Only checks that each name is written as a name-keyed data element; it does not check
		// order or edges.
		for (String name : names) assertTrue(file.contains("<data key=\"name\">" + name + "</data>"));

		// an output file that can't be written still leaves the graph to the view
		DataMyneRadialViewDemoApplet unwritten = new DataMyneRadialViewDemoApplet();
		// No dmURL is set here, so init reuses the URL left by the first start call and reads DOC
		// again, giving 4 nodes.
		unwritten.outputFileLocation = "missing/myOutputTESTTHREE.xml";
		unwritten.init();
		assertEquals(4, display(unwritten).getVisualization().size("graph.nodes"));
	}

	@Test
	public void initStillOpensWhenTheApiFails() throws Exception {
		// a document without results keeps only the root; a 404 leaves the graph empty
		String url = ApiServer.serve("/django/test-api/related", "{\"root\": \"Ada\"}");
		// Both applets use one server. The added "/missing" no longer matches the served path
		// exactly, so it gets a 404.
		DataMyneRadialViewDemoApplet noResults = start(url), notFound = start(url + "/missing");
		assertEquals(0, noResults.temp_edges.size());
		// Without results only the root remains; a 404 leaves no nodes and no edges.
		assertEquals(1, display(noResults).getVisualization().size("graph.nodes"));
		assertEquals(0, notFound.temp_edges.size());
		assertEquals(0, display(notFound).getVisualization().size("graph.nodes"));
	}
}
