package prefuse.demos.applets;

/**
 * Holds the ids of an edge's source and target nodes.
 */
public class TempLink {
	String sourceId;
	String targetId;
	TempLink (String _sourceId, String _targetId){
		sourceId = _sourceId;
		targetId = _targetId;
	}

}
