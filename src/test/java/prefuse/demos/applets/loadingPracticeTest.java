/*
 * Tests the three readers of loadingPractice. init reads the served document and writes
 * myOutputTESTTHREE.xml in the working directory, which the first test parses back to check node
 * ids and edges. read_json and read_xml read from the applet's default locations. The
 * empty-results case points jsonFileLocation at a temporary file instead.
 */
package prefuse.demos.applets;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class loadingPracticeTest {

	static final String DOC = "{\"root\": \"Ada\", \"results\": ["
			+ "{\"name\": \"Bob\", \"category\": \"person\", \"id\": \"b\", \"results\": ["
			+ "{\"name\": \"Cy\", \"category\": \"topic\", \"id\": \"c\"}]},"
			+ "{\"name\": \"Dee\", \"category\": \"work\", \"id\": \"d\", \"results\": []}]}";

	@Test
	public void initWritesEveryNodeAndEdge() throws Exception {
		// ApiServer answers only this exact path; other paths get a 404.
		System.setProperty("dmURL", ApiServer.serve("/django/test-api/", DOC));
		// Deleting the file first makes the parse read what this init wrote, not a leftover from
		// an earlier run.
		new File("myOutputTESTTHREE.xml").delete();
		new loadingPractice().init();

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("myOutputTESTTHREE.xml"));
		List<String> nodes = new ArrayList<String>();
		NodeList list = doc.getElementsByTagName("node");
		for (int i = 0; i < list.getLength(); i++) nodes.add(((Element) list.item(i)).getAttribute("id"));
		// The root is expected with id "Root" and the other nodes with their JSON ids, in document
		// order.
		assertEquals(Arrays.asList("Root", "b", "c", "d"), nodes);
		List<String> edges = new ArrayList<String>();
		list = doc.getElementsByTagName("edge");
		for (int i = 0; i < list.getLength(); i++) {
			Element edge = (Element) list.item(i);
			edges.add(edge.getAttribute("source") + "-" + edge.getAttribute("target"));
		}
		// Dee's empty results array adds no edge, so three edges span the two levels.
		assertEquals(Arrays.asList("Root-b", "b-c", "Root-d"), edges);
	}

	@Test
	public void readJsonFillsTheNodesAndCatchesAnEmptyResults() throws Exception {
		loadingPractice applet = new loadingPractice();
		// Uses the default jsonFileLocation; the expected ids run 0 to 3 in read order.
		applet.read_json();
		List<String> nodes = new ArrayList<String>();
		for (TempNode n : applet.temp_nodes) nodes.add(n.id + " " + n.name + " " + n.type);
		assertEquals(Arrays.asList("0 Ada Lovelace person", "1 Charles Babbage person",
				"2 Analytical Engine topic", "3 Formal Logic work"), nodes);

		File empty = File.createTempFile("empty", ".json");
		// With an empty results array, read_json is expected to return normally and add no nodes.
		Files.write(empty.toPath(), "{\"results\": []}".getBytes());
		applet = new loadingPractice();
		applet.jsonFileLocation = empty.getPath();
		applet.read_json();
		assertEquals(0, applet.temp_nodes.size());
	}

	@Test
	public void readXmlFillsNamesAndTypesPerItem() {
		loadingPractice applet = new loadingPractice();
		applet.read_xml();
		// names and types are parallel lists: index i of each describes the same item.
		assertEquals(Arrays.asList("Ada Lovelace", "Charles Babbage", "Analytical Engine", "Formal Logic"), applet.names);
		assertEquals(Arrays.asList("person", "person", "topic", "work"), applet.types);
	}
}
