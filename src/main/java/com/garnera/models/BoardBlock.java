/*
 * Holds one board square. The constructor sets its normal rectangle edges and character code,
 * setZoomRect later sets a second, zoomed rectangle, and a BoardTileInfo can be attached for the
 * tile on it. GameBoardUIModel reads the normal edges to build its Rect grid.
 */
package com.garnera.models;

public class BoardBlock {
	public int nleft;
	public int ntop;
	public int nright;
	public int nbottom;
	public int zleft;
	public int ztop;
	public int zright;
	public int zbottom;
	public char code;

	public BoardTileInfo __boardTileInfo = null;
	
	public BoardBlock(int _nleft, int _ntop, int _nright, int _nbottom, char _code){
		nleft = _nleft;
		ntop = _ntop;
		nright = _nright;
		nbottom = _nbottom;
		code = _code;
	}
	
	public void setZoomRect(int _zleft, int _ztop, int _zright, int _zbottom){
		zleft = _zleft;
		ztop = _ztop;
		zright = _zright;
		zbottom = _zbottom;
	}
	
	public void setBoardTileInfo(BoardTileInfo __tile){
		__boardTileInfo = __tile;
	}
	
	public BoardTileInfo getBoardTileinfo(){
		return this.__boardTileInfo;
	}
}
