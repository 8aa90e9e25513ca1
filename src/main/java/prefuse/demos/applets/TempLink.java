package prefuse.demos.applets;

/**
 * Holds the ids of two nodes, not their names. Node1Name becomes the edge source and Node2Name the
 * target.
 */
public class TempLink {
	String Node1Name;
	String Node2Name;
	TempLink (String _n1, String _n2){
		Node1Name = _n1;
		Node2Name = _n2;
	}

}
