/*
 * Lays out child nodes in a columns-by-rows table over a fixed viewport rectangle, and keeps three
 * views of the grid in step: an int value per cell in nodesMap, a map from cell key to node, and a
 * list in the order nodes were added. setMatrixSize must run before any add, lookup or swap,
 * because it allocates nodesMap and fixes the cell size. Column index grows rightward and row
 * index grows downward from the top row, so getPointFromKey and convertToGridKey flip the row
 * against the bottom-up screen y. visit can draw grid lines over the children.
 */
package com.telvito.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * 
 * 테이블 형태로 노드를 position 변환하며 관리할 수 있는 Layer
 * scene의 rootNode 혹은 child로 add하면 te child 노드들은 모두 table에 포지션 된다.
 * 노드 add시 적절한 좌표가 할당되고, 기존 노드들은 swap시 table position에 재배치 된다.
 *
 */
public class CCGridMatrixLayer extends CCLayer {
	
	/**
	 * Marks an empty cell in nodesMap; any larger value counts as occupied, which is the test
	 * clearTable uses.
	 */
	public static final int NODES_MAP_NULL = Integer.MIN_VALUE;
	
	/**
	 * setMatrixSize replaces this with the viewport width divided by the column count, and each
	 * bordered visit sets it again, so 110 applies only before sizing.
	 */
	float tableNodeWidth=110;
	float tableNodeHeight=110;
	int columnSize;
	int rowSize;
	boolean showTableBorderLine;
	int[][] nodesMap;
	float matrixNodeScale=1;
	
	float tableLineWidth = 1;
	
	/**
	 * Next cell for the auto-placing addChildToGrid, counted row by row from the top-left; only
	 * clearTable resets it.
	 */
	int tablePointer=0;
	Map<CCIntegerPair, CCNode> tableNodes;
	/**
	 * Holds only nodes placed by the auto-placing overload, in add order; swaps and removals leave
	 * it unchanged.
	 */
	ArrayList<CCNode> tableNodesArray;
	
	private CGRect viewport;
	
	float _tableBorderR;
	float _tableBorderG;
	float _tableBorderB;
	float _tableBorderA;
	
	public CCGridMatrixLayer(float x, float y, float w, float h){
		this.viewport = CGRect.make(x, y, w, h);
		
		tablePointer = 0;
		tableNodes = new HashMap<CCIntegerPair, CCNode>();
		tableNodesArray = new ArrayList<CCNode>();
	}
	
	/**
	 * Arrays are indexed [column][row]; with a 300x300 viewport, setMatrixSize(3, 3) makes each
	 * cell 100x100 and starts all nine cells at NODES_MAP_NULL.
	 */
	public void setMatrixSize(int cSize, int rSize) {
		this.columnSize = cSize;
		this.rowSize = rSize;
		
		nodesMap = new int[cSize][rSize];
		tableNodeWidth = viewport.size.width / cSize;
		tableNodeHeight = viewport.size.height / rSize;
		for(int i=0; i<nodesMap.length; i++) {
			for(int k=0; k<nodesMap[0].length; k++) {
				nodesMap[i][k] = NODES_MAP_NULL;
			}
		}
	}
	
	public int[][] getNodesMap() {
		return nodesMap;
	}
	
	
	public void setTableBorderLine(float r, float g, float b, float a) {
		_tableBorderR = r;
		_tableBorderG = g;
		_tableBorderB = b;
		_tableBorderA = a;
	}
	
	public void setTableBorderLineWidth(float width) {
		tableLineWidth = width;
	}
	
	public void setTableBorderVisibility(boolean visibility) {
		showTableBorderLine = visibility;
	}
	
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);
		
		if(showTableBorderLine) {
			gl.glLineWidth(tableLineWidth);
			gl.glColor4f(_tableBorderR, _tableBorderG, _tableBorderB, _tableBorderA);
			
			if(columnSize < 2) return;
			
			CGPoint p1;
			CGPoint p2;
			
			float table_width = viewport.size.width / columnSize;
			tableNodeWidth = table_width;
			// Starting at -1 yields columnSize+1 lines, including both outer edges; each is
			// stretched half a line width past the top and bottom so the corners meet.
			for(int x=-1; x<columnSize; x++) {
				p1 = CGPoint.ccp(viewport.origin.x + table_width*(x+1), viewport.origin.y - (tableLineWidth/2));
				p2 = CGPoint.ccp(viewport.origin.x + table_width*(x+1), viewport.origin.y + viewport.size.height + (tableLineWidth/2));
				CCDrawingPrimitives.ccDrawLine(gl, p1, p2);
			}
			
			if(rowSize < 2) return;
			
			float table_height = viewport.size.height / rowSize;
			tableNodeHeight = table_height;
			for(int y=-1; y<rowSize; y++) {
				p1 = CGPoint.ccp(viewport.origin.x, viewport.origin.y + ((y+1)* table_height));
				p2 = CGPoint.ccp(viewport.origin.x+viewport.size.width,	viewport.origin.y + ((y+1)* table_height));
				CCDrawingPrimitives.ccDrawLine(gl, p1, p2);
			}
		}
	}
	
	

	
	/**
	 * Fills cells row by row: with 3 columns the sixth call (pointer 5) lands at column 2, row 1.
	 * Needs a nonzero column count, and throws once the pointer passes the last cell.
	 */
	public void addChildToGrid(CCNode child, int value) {
		child.setScale(matrixNodeScale);
		super.addChild(child);
		
		CCIntegerPair key = CCIntegerPair.key(tablePointer % columnSize, tablePointer / columnSize);
		nodesMap[key.x][key.y] = value;
		tableNodes.put(key, child);
		tableNodesArray.add(child);
		
		child.setPosition(getPointFromKey(key));
		tablePointer++;
	}
	
	
	
	/**
	 * Places the node at an explicit cell without scaling it, adding it to getAllNodesInGrid's
	 * list or advancing the fill pointer; a node already mapped at that key drops out of the map
	 * but stays on the layer.
	 */
	public void addChildToGrid(CCNode child, int x, int y, int value) {
		super.addChild(child);
		
		nodesMap[x][y] = value;
		CCIntegerPair key = CCIntegerPair.key(x, y);
		child.setPosition(getPointFromKey(key));
		tableNodes.put(key, child);
	}
	
	/**
	 * Returns the cell center; with a 300x300 viewport at the origin and 3x3 cells, key (0,0)
	 * gives (50, 250), the top-left cell.
	 */
	public CGPoint getPointFromKey(CCIntegerPair key) {
		return CGPoint.ccp(viewport.origin.x + ((viewport.size.width / columnSize) * (key.x+1)) - (viewport.size.width / columnSize/2), 
				viewport.origin.y + ((viewport.size.height/ rowSize) * (rowSize - key.y)) - (viewport.size.height / rowSize/2));
	}
	
	/**
	 * 그리드에 배치된 모든 노드의 스케일을 scaleFactor로 설정한다.
	 * @param scaleFactor 노드 스케일
	 */
	public void setMatrixNodeScaleFactor(float scaleFactor) {
		// Nodes added later by the auto-placing overload pick up this scale; nodes already in the
		// map are rescaled now.
		matrixNodeScale = scaleFactor;
		
		for (Entry<CCIntegerPair, CCNode> node : tableNodes.entrySet()) {
			CCIntegerPair key = node.getKey();
			tableNodes.get(key).setScale(scaleFactor);
		}
	}
	
	/**
	 * Always clears the cell value and the map entry; the node is detached with cleanup only when
	 * isCleanUp is false, and it stays in getAllNodesInGrid's list either way.
	 */
	public void removeChildFromKey(CCIntegerPair key, boolean isCleanUp) {
		nodesMap[key.x][key.y] = NODES_MAP_NULL;
		CCNode removeNode = tableNodes.remove(key);
		if(isCleanUp==false && removeNode!=null) removeNode.removeFromParentAndCleanup(true);
	}
	
	/**
	 * 두 그리드 키의 노드 위치를 서로 바꾼다.
	 */
	public void swapMatrixNode(CCIntegerPair keyA, CCIntegerPair keyB) {
		if(keyA.equals(keyB)) return;
		// Targets come from the keys rather than the nodes' current positions, so a node moved off
		// its cell snaps to the other cell's center.
		CGPoint oriPointA = getPointFromKey(keyA);
		CGPoint oriPointB = getPointFromKey(keyB);
		
		CCNode oriNodeA = tableNodes.get(keyA);
		tableNodes.remove(keyA);
		CCNode oriNodeB = tableNodes.get(keyB);
		tableNodes.remove(keyB);
		
		int oriValueA = nodesMap[keyA.x][keyA.y];
		nodesMap[keyA.x][keyA.y] = nodesMap[keyB.x][keyB.y];
		nodesMap[keyB.x][keyB.y] = oriValueA;
		
		// Either cell may be empty; an empty cell stays without an entry in the map.
		if(oriNodeA!=null) oriNodeA.setPosition(oriPointB);
		if(oriNodeB!=null) oriNodeB.setPosition(oriPointA);
		
		if(oriNodeB!=null) tableNodes.put(keyA, oriNodeB);
		if(oriNodeA!=null) tableNodes.put(keyB, oriNodeA);
	}
	
	public void swapMatrixNode(int key1_x, int key1_y, int key2_x, int key2_y) {
		CCIntegerPair keyA = CCIntegerPair.key(key1_x, key1_y);
		CCIntegerPair keyB = CCIntegerPair.key(key2_x, key2_y);
		
		this.swapMatrixNode(keyA, keyB);
	}
	
	public int getColumnSize(){
		return this.columnSize;
	}
	
	public int getRowSize(){
		return this.rowSize;
	}
	
	public ArrayList<CCNode> getAllNodesInGrid(){
		return this.tableNodesArray;
	}
	
	/**
	 * Hit-tests each mapped node's bounding box in HashMap order, so where boxes overlap the
	 * winner is unspecified; returns null when no box contains the point.
	 */
	public CCNode getNodeOnPoint(CGPoint p) {
		CCNode n = null;
		for (Entry<CCIntegerPair, CCNode> node : tableNodes.entrySet()) {
			CCIntegerPair key = node.getKey();
			if(CGRect.containsPoint(tableNodes.get(key).getBoundingBox(), p)) {
				n = tableNodes.get(key);
				break;
			}
		}
		return n;
	}
	
	/**
	 * Same hit test as getNodeOnPoint, but returns the cell key, or null.
	 */
	public CCIntegerPair getKeyOnPoint(CGPoint p) {
		for (Entry<CCIntegerPair, CCNode> node : tableNodes.entrySet()) {
			CCIntegerPair key = node.getKey();
			if(CGRect.containsPoint(tableNodes.get(key).getBoundingBox(), p)) {
				return key;
			}
		}
		return null;
	}
	
	public CCNode getNodeFromKey(int x, int y){
		CCIntegerPair key = CCIntegerPair.key(x, y);
		return tableNodes.get(key);
	}
	
	public CCNode getNodeFromKey(CCIntegerPair key) {
		return this.tableNodes.get(key);
	}
	
	public Map<CCIntegerPair, CCNode> getTableNodes(){
		return this.tableNodes;
	}
	
	/**
	 * Returns null for points outside the viewport.
	 */
	public CGPoint convertToGridPoint(CGPoint touchLocation) {
		CGPoint ret = null;
		if(CGRect.containsPoint(viewport, touchLocation)) {
			float offsetX = touchLocation.x - viewport.origin.x;
			float offsetY = touchLocation.y - viewport.origin.y;
			
			// The quotient truncates to a column index; the float result is then scaled back
			// to pixels to give a cell center, measured bottom-up without the row flip.
			float mapPosX = (int) (offsetX/ tableNodeWidth);
			float mapPosY = (int) (offsetY/ tableNodeHeight);
			
			// Example: with origin 0 and cells 100 wide, touch x 250 gives index 2, then 200, then
			// center 250.
			mapPosX = mapPosX*tableNodeWidth;
			mapPosY = mapPosY*tableNodeHeight;
			
			mapPosX += viewport.origin.x+tableNodeWidth/2;
			mapPosY += viewport.origin.y+tableNodeHeight/2;
			
			ret = CGPoint.ccp(mapPosX, mapPosY);
		}
		return ret;
	}
	
	public void clearTable() {
		for(int i=0; i<nodesMap.length; i++) {
			for(int k=0; k<nodesMap[i].length; k++) {
				// Assumes every occupied cell has a node in tableNodes.
				if(this.nodesMap[i][k]>NODES_MAP_NULL) {
					this.getNodeFromKey(i, k).removeFromParentAndCleanup(true);
				}
				nodesMap[i][k] = NODES_MAP_NULL;
			}
		}
		
		// The map and list are emptied only after the loop, because the loop finds each node
		// through the map.
		tableNodes.clear();
		tableNodesArray.clear();
		tablePointer = 0;
	}
	
 	/**
 	 * Flips the bottom-up row index so keys match getPointFromKey: with 3 rows and 100-high cells,
 	 * offset y 250 gives row 2 from the bottom, which is key row 0.
 	 */
 	public CCIntegerPair convertToGridKey(CGPoint touchLocation) {
		CCIntegerPair key = null;
		if(CGRect.containsPoint(viewport, touchLocation)) 
		{
			float offsetX = touchLocation.x - viewport.origin.x;
			float offsetY = touchLocation.y - viewport.origin.y;
			
			int mapPosX = (int) (offsetX / tableNodeWidth);
			int mapPosY = (int) (offsetY / tableNodeHeight);
			
			key = CCIntegerPair.key( mapPosX,  rowSize - mapPosY - 1);
		}
		return key;
	}
	
	/**
	 * An out-of-range or null key, or a grid not yet sized, yields NODES_MAP_NULL through the
	 * caught exception instead of throwing.
	 */
	public int getNodeMapValue(CCIntegerPair key) {
		int value;
		try {
			value = nodesMap[key.x][key.y];
		} catch (Exception e) {
			value= NODES_MAP_NULL;
		}
		return value;
	}

}
