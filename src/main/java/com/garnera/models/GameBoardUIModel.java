/*
 * Holds the screen geometry of the board and the rack, and the tile background bitmaps. The
 * constructor sizes the grids from GameConstants and decodes one bitmap for each TileBkgCodes
 * value. The caller then fills __boardBlockRect and calls GameBoardConfig, which turns each block
 * into a Rect, empties the tile grid and lays out the rack slots. clearAll frees the bitmaps and
 * drops the arrays.
 */
package com.garnera.models;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.robot.GameConstants;

public class GameBoardUIModel {


	public Rect[][] __boardTileRect;
	public BoardBlock[][] __boardBlockRect; 
	public Rect[] __rackTileRect;
	public Tile[][] __tilesOnBoard;
	public Bitmap[] __tileBackground;
	
	private Constants.TileBkgCodes __toload[];		
	
	private MainActivity mMainActivity = null;
	
	public GameBoardUIModel(MainActivity mBase){
		
		__boardTileRect = new Rect[GameConstants.ROW][GameConstants.COL];
		__boardBlockRect = new BoardBlock[GameConstants.ROW][GameConstants.COL];
		__rackTileRect = new Rect[GameConstants.RACK_SIZE];
		__tilesOnBoard = new Tile[GameConstants.ROW][GameConstants.COL];
		__tileBackground = new Bitmap[12];
		mMainActivity = null;
		mMainActivity = mBase;
		__toload =  Constants.TileBkgCodes.values();
		 Resources res = mBase.getResources();
		// Each bitmap sits at its enum value's ordinal, which getTileBackGround relies on; the
		// array has room for 12 values.
		for(int ndx=0;ndx < __toload.length ;ndx++){
			__tileBackground[ndx] = BitmapFactory.decodeResource(res, __toload[ndx].getImgCode());
		}
	}
	
	public Bitmap getTileBackGround(Constants.TileBkgCodes code){
		// Returns null once clearAll has run, because the entries are emptied but the array itself
		// is kept.
		return __tileBackground[code.ordinal()];
	}
	
	
	public void GameBoardConfig(int pt) {
		
		// Every cell of __boardBlockRect must already hold a BoardBlock because its normal edges
		// are read here; any placed tiles are cleared at the same time.
		for(int nRowIndex = 0; nRowIndex< GameConstants.ROW; ++nRowIndex){
			for(int nColumnIndex= 0; nColumnIndex< GameConstants.COL; ++ nColumnIndex){
			        __boardTileRect[nRowIndex][nColumnIndex] = new Rect(__boardBlockRect[nRowIndex][nColumnIndex].nleft, __boardBlockRect[nRowIndex][nColumnIndex].ntop, __boardBlockRect[nRowIndex][nColumnIndex].nright, __boardBlockRect[nRowIndex][nColumnIndex].nbottom);
			        __tilesOnBoard[nRowIndex][nColumnIndex] = null;
			}
		}

		
		int nLeftNew = 0;
		int nRightNew = Constants.RACK_TILE_SIZE;
		int nTopNew = 0;
		int nBottomNew = Constants.RACK_TILE_SIZE;
		int nOffSet = Constants.RACK_TILE_SIZE;
		// Each rack slot's left and right edges move on by the tile size plus pt. With size 40 and
		// pt 2 the lefts are 0, 42, 84 and so on.
		for(int nIndex = 0; nIndex < GameConstants.RACK_SIZE ; ++nIndex){
			Rect rectNew = new Rect(nLeftNew, nTopNew, nRightNew, nBottomNew);
			__rackTileRect[nIndex] = rectNew;
			nLeftNew += nOffSet + pt;
			nRightNew += nOffSet + pt;
		}	
		
	}
	
	/**
	 * Each bitmap is recycled before its slot is emptied. Afterwards the grids and rack are null,
	 * so GameBoardConfig cannot run again on this instance.
	 */
	public void clearAll() {
		int i = 0;
		try{
			for(i=0;i<__toload.length;i++){
				if(__tileBackground[i] != null)
					__tileBackground[i].recycle();
				__tileBackground[i] = null;
			}
			
			__boardTileRect = null;
			__boardBlockRect = null;
			__rackTileRect = null;
			__tilesOnBoard = null ;
	
			
		}catch(Exception ee){
			MainActivity.handleException(ee);
		}
	
	}
}
