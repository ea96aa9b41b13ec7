/*
 * A board-game tile drawn as a square View that moves between the rack, the board layout
 * (rltboard) and the drag layer (absgboard) of the hosting activity. Its descriptor char picks a
 * themed X or O bitmap, and a lowercase letter marks an assigned blank. The first draw paints that
 * bitmap and also renders the tile into an off-screen cache, which later draws scale to the
 * measured size. Size and position come from __currentOwner, __flags, the activity's zoom level
 * and pan offsets, and the UI model's tile rectangles. The placement and animation methods rewrite
 * those fields between layout passes.
 */
package com.garnera.models;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.garnera.base.Constants;
import com.garnera.carogame.GameBoardActivity;
import com.garnera.carogame.MainActivity;
import com.garnera.robot.GameConstants;

public class Tile extends View {	
	
	//references
	public Bitmap __tileImage = null;
	GameBoardActivity __context = null;
	private GameBoardUIModel __uiModel = null;
	private Bitmap __cacheImage = null;
	/**
	 * Set only after the cache bitmap holds a full rendering; while false, onDraw paints the theme
	 * bitmap straight into a rect of 2*BOARD_TILE_SIZE, the cache's own size.
	 */
	private volatile boolean __cacheCreated = false;
	/**
	 * While true, onDraw draws nothing at all; only refreshImageCache clears it.
	 */
	private boolean __cacheFreed = false;
	private final Paint __paint = new Paint();
	private final PaintFlagsDrawFilter __bitmapFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
	
	//members
	public int __flags = 0;
	public char __tileVal;
	public Constants.TileOwner __currentOwner = Constants.TileOwner.RACK;
	public boolean __isNewlyPlaced = false;
	public boolean __isOldTile;
	public boolean __isAnalizeGame = false;
	public boolean __placedOnBoard;
	/**
	 * On the board these index __boardTileRect; on the rack __tile_row is the rack slot and
	 * __tile_col is 15.
	 */
	public int __tile_col, __tile_row;
	private BoardTileInfo __boardTileInfo = null;
	public boolean __isBlank;
	public char __blankVal; 
	public boolean __isBlankSet; 
	
	/**
	 * Read by onMeasure: a dragged new tile grows by a quarter of RACK_TILE_SIZE while touched.
	 */
	public volatile boolean __isTileTouch = false;
	private int mouseX = 0, mouseY =0;
	private boolean tileOnRack = false;
	private Animation translateAnimation = null;
	
	/**
	 * One slot per rack position, filled by ShuffleAnimationListener with the animation that
	 * resets that tile after a shuffle.
	 */
	private TranslateAnimation[] mShuffleTileTranslateAnimation = new TranslateAnimation[GameConstants.RACK_SIZE];

	//callback fired when a shuffle animation has finished
	public interface onAnimationCompleteListener {
		public void onAnimationComplete();
	}
	
	/**
	 * A non-letter descriptor is an unset blank; a lowercase letter is a blank already assigned
	 * that letter, stored in __blankVal while __tileVal shows '*'.
	 */
	public Tile(GameBoardActivity context, char tiledescriptor,int row,int col,boolean isold,boolean isboardtile) {
		super(context);
		this.__context = context;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The UI model supplies the board and rack rectangles and the theme bitmaps used by
		// onLayout and onDraw.
		this.__uiModel = __context.app.getGameBoardUIModel();
		this.__isOldTile = isold;
		this.__placedOnBoard = isboardtile;
		// A tile created on the board starts owned by BOARD; otherwise it keeps the RACK default.
		if(this.__placedOnBoard)this.__currentOwner = Constants.TileOwner.BOARD;
		this.__tile_col = col;
		this.__tile_row = row;
		this.__tileVal = tiledescriptor;
		this.__paint.setAntiAlias(true);
		this.__paint.setFakeBoldText(true);
		
		//we handle blank tiles here
		if(!Character.isLetter(__tileVal)){
			__isBlank = true;
		}else if(Character.isLowerCase(__tileVal)){
			__blankVal=__tileVal;
			__tileVal = '*';
			__isBlankSet = true; 
			__isBlank = true;
		}else{
			__isBlank = false;
		}	
	}
	public void setAnalizeGame(boolean flag)
	{
		__isAnalizeGame = flag;
	}
	public void createImageCache() {
		// Builds only when no cache exists, which also makes the nested call from onDraw, reached
		// through draw(c) below, do nothing.
		if(__cacheImage == null){
			this.__cacheCreated = false;
			// Twice the board tile size, the same rect onDraw uses before the cache exists, so
			// draw(c) fills the bitmap exactly.
			this.__cacheImage = Bitmap.createBitmap(Constants.BOARD_TILE_SIZE *2 , Constants.BOARD_TILE_SIZE*2, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(__cacheImage);
			this.draw(c);
			// Set after drawing so that draw(c) takes the direct-paint path; invalidate then
			// redraws the view from the cache.
			__cacheCreated=true;
			invalidate();
		}
	}
	/**
	 * Leaves __cacheFreed set so the next onDraw does not immediately allocate a new cache.
	 */
	public void freeCacheImages(){
		__cacheCreated = false;
		if(__cacheImage !=null){
			__cacheFreed = true;
			__cacheImage.recycle();
			__cacheImage = null;
		}
	}
	/**
	 * Unlike freeCacheImages this clears __cacheFreed, so the cache is rebuilt at once with
	 * the current tile value.
	 */
	public void refreshImageCache() {
		__cacheCreated = false;
		__cacheFreed = false;
		// Recycles any old bitmap so that createImageCache, which builds only when the field is
		// null, renders afresh.
		if(__cacheImage!=null){
			__cacheImage.recycle();
			__cacheImage = null;
		}
		this.createImageCache();
	}
	@SuppressLint("DrawAllocation")
	@Override protected void onDraw(Canvas canvas) {
		try {
			if(!__cacheFreed){
				
				//enable bitmap filtering
				canvas.setDrawFilter(__bitmapFilter);
				// Once cached, the bitmap is scaled to the measured size, so a zoomed or enlarged
				// tile reuses the same cache.
				final Rect dstRect = new Rect(0,0,__cacheCreated?this.getMeasuredWidth():2*Constants.BOARD_TILE_SIZE,__cacheCreated?this.getMeasuredHeight():2*Constants.BOARD_TILE_SIZE);
				if(__cacheCreated && __cacheImage != null) {
					canvas.drawBitmap(__cacheImage, null,dstRect, __paint);
				} else {
					// Each of themes 1 to 3 has its own cross and circle bitmap; any other theme
					// or tile value paints nothing here.
					if(__context.mSettings.getTheme() == 1){
							if(__tileVal=='X'){
								canvas.drawBitmap(__uiModel.getTileBackGround(Constants.TileBkgCodes.THEME1_CROSS),null,dstRect,__paint);
							}else if(__tileVal=='O'){
								canvas.drawBitmap(__uiModel.getTileBackGround(Constants.TileBkgCodes.THEME1_CIRCLE),null,dstRect,__paint);
							}
					}else if(__context.mSettings.getTheme() == 2){
						if(__tileVal=='X'){
							canvas.drawBitmap(__uiModel.getTileBackGround(Constants.TileBkgCodes.THEME2_CROSS),null,dstRect,__paint);
						}else if(__tileVal=='O'){
							canvas.drawBitmap(__uiModel.getTileBackGround(Constants.TileBkgCodes.THEME2_CIRCLE),null,dstRect,__paint);
						}
					}else if(__context.mSettings.getTheme() == 3){
						if(__tileVal=='X'){
							canvas.drawBitmap(__uiModel.getTileBackGround(Constants.TileBkgCodes.THEME3_CROSS),null,dstRect,__paint);
						}else if(__tileVal=='O'){
							canvas.drawBitmap(__uiModel.getTileBackGround(Constants.TileBkgCodes.THEME3_CIRCLE),null,dstRect,__paint);
						}
					}		
					
					// Later draws come from the cache built here.
					if(!__cacheFreed){
						createImageCache();
					}
				}
			}			
		} catch (Exception e) {
			MainActivity.handleException(e);
		}
	}
	@Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The result is always square; a tile that is neither old nor on the board keeps the rack
		// size.
		int width=Constants.RACK_TILE_SIZE;		
		if(!__isOldTile){
			if(__placedOnBoard){
				// While dragged, a new tile uses the rack size; e.g. with RACK_TILE_SIZE 80 it
				// measures 100 when touched.
				if(__currentOwner == Constants.TileOwner.GAMEBOARD){
					width=Constants.RACK_TILE_SIZE;
					if(__isTileTouch){
						width+=(Constants.RACK_TILE_SIZE/4);
					}
				}else{
					// With bit value 2 set, zoom 2 doubles the board tile size, e.g. 40 becomes
					// 80.
					if((this.__flags & 2) ==2){		
						width=Constants.BOARD_TILE_SIZE * __context.get__currentZoomLevel();
					}else{
						width=Constants.BOARD_TILE_SIZE;
					}
				}				
			}
		}
		else
		{
			if((this.__flags & 2) ==2){		
				width=Constants.BOARD_TILE_SIZE * __context.get__currentZoomLevel();
			}else{
				width=Constants.BOARD_TILE_SIZE;
			}
		}
		setMeasuredDimension(width, width);
	}
	@Override protected void onLayout(boolean changed, int left,int top, int right, int bottom) {
		try {
			if(__uiModel != null) {
				// offsetLeftAndRight and offsetTopAndBottom add l and t to the position the parent
				// already assigned; if no branch matches, both stay 0 and the tile is not moved.
				int l=0,t=0;
				if(this.__placedOnBoard) {
					// A copy, so offsetDescendantRectToMyCoords below does not alter the model's
					// rectangle.
					Rect trect = new Rect(__uiModel.__boardTileRect[__tile_row][__tile_col]);
					float zoomlevel = __context.get__currentZoomLevel();
					float offx = __context.get__offsetX();
					float offy =__context.get__offsetY();
					if(__currentOwner == Constants.TileOwner.GAMEBOARD) {
						__context.absgboard.offsetDescendantRectToMyCoords(__context.rltboard, trect);
						// Subtracts the pan: with rltboard width 1000, zoom 2 and offx 0.25, a
						// rect left of 600 gives l = 600 - 250 = 350; at zoom 1 the pan term is
						// zero.
						l=(int) (trect.left - (__context.rltboard.getWidth() * (zoomlevel -1) * offx));
						// The extra getVerticalRatio(35) lift applies to every dragged tile,
						// whether it came from the board or from the rack.
						t=(int) (trect.top - __context.getVerticalRatio(35) - (__context.rltboard.getHeight() * (zoomlevel -1) * offy));							
					}else if(__currentOwner == Constants.TileOwner.BOARD){
						if(zoomlevel==1.0f){
							l=trect.left;
							t=trect.top;
						}else if(zoomlevel==2.0f){
							// Bit value 1 is set by systemPlaceBlankTileAtBoard and the zoom
							// animation's end and takes the pan-corrected spot; otherwise the rect
							// is halved, e.g. left 300 becomes 150.
							if((this.__flags & 1) ==1){
								l=(int) (trect.left - __context.rltboard.getWidth() * (zoomlevel -1) * offx);
								t=(int) (trect.top - __context.rltboard.getHeight() * (zoomlevel -1) * offy);
							}
							else
							{
								l=(int) (trect.left/zoomlevel);
								t=(int) (trect.top/zoomlevel);
							}
						}
					}						
				}
				else{
					// Rack slots outside the rack rect array leave the offset at 0.
					if(__tile_row < __uiModel.__rackTileRect.length && __tile_row>-1){
						Rect trect = new Rect(__uiModel.__rackTileRect[__tile_row]);							
						if(__currentOwner == Constants.TileOwner.GAMEBOARD){
							l=trect.left;
							t=trect.top - __context.getVerticalRatio(35);
							
						} else {
							l=trect.left;
							t=trect.top;							
						}
					}
				}	
				this.offsetLeftAndRight(l);
				this.offsetTopAndBottom(t);
			}	
		} catch (Exception e) {
			MainActivity.handleException(e);
		}
	}

	public void onTouchesBegan(MotionEvent event) {
		//remove the existing tile references from the board
		if(__placedOnBoard){
			__context.rltboard.removeView(this);
		}
		// Owner GAMEBOARD makes the next measure and layout use the drag sizes and positions.
		__currentOwner = Constants.TileOwner.GAMEBOARD;
		if(this.getParent() != null) {
			__context.absgboard.removeView(this);
		}
		__context.absgboard.addView(this);
		__context.absgboard.bringChildToFront(this);
		this.getParent().bringChildToFront(this);
		__context.viewLayerInvalidate();
	}
	
	/**
	 * Method called by helper method for system setting 
	 * blank tiles on board.
	 */
	public void systemPlaceBlankTileAtBoard(char val,int row,int col) {		
		//set the board coordinates
		__tile_col=col;
		__tile_row=row;		
		__placedOnBoard = true;
		
		//zoomed in, need to set flags
		if(__context.get__currentZoomLevel()==2){
			__flags |= 1;
			__flags |= 2;
		}
		__currentOwner = Constants.TileOwner.BOARD;//we set our location

		//refresh image caches
		__blankVal = val;//store the orginal value
		__tileVal = '*';//keep value as star
		__isBlankSet =true;
		__isBlank = true;
		this.refreshImageCache();
	}
	
	public int[] searchTileIndexOnBoard(int cmx,int cmy){
		int[] position={-1,-1};				
		// Returns {row, col} of a containing rect, or {-1,-1} when none contains the point. The
		// break ends only the column scan, so later rows are still tested. On an exception it
		// returns the result found so far.
		for (int i = 0; i < GameConstants.ROW; i++) {
			for (int j = 0; j < GameConstants.COL; j++) {
				try {
					if(__uiModel.__boardTileRect[i][j].contains(cmx, cmy)) {
						position[0]=i;position[1]=j;
						break;
					}
				} catch (Exception e) {
					MainActivity.handleException(e);
					return position;
				}
			}
		}
		return position;
	}
	
	public int[] searchTileIndexOnRack(int cmx,int cmy){
		int[] position={-1,-1};				
		// A hit returns {slot, 15}, the same column 15 that marks rack tiles in recallTile; a miss
		// returns {-1,-1}.
		for (int i = 0; i < GameConstants.RACK_SIZE; i++) {
			try {
				if(__uiModel.__rackTileRect[i].contains(cmx, cmy)) {
					position[0]=i;position[1]=15;
					break;
				}
			} catch (Exception e) {
				MainActivity.handleException(e);
				break;
			}
		}
		return position;
	}
	
	public void zoomBoardTiles(){
		this.setVisibility(View.GONE);this.setVisibility(View.VISIBLE);
		// Clearing bit value 2 returns onMeasure to the plain board size, so the scale animation
		// alone provides the zoom.
		this.__flags &= ~2;
		AnimationSet set = new AnimationSet(false);
		set.setFillEnabled(true);
		// Fill-after keeps the final scale and translation applied once both 500 ms animations
		// end, until another animation replaces them.
		set.setFillAfter(true);		
		set.addAnimation(getZoomTileAnimation(500));
		set.addAnimation(getTileTranslationAnimation());
		startAnimation(set);
	}
	
	public Animation getZoomTileAnimation(int duration){
		float pvx=0;float pvy=0;Animation scaleAnimation = null;
		int __currentZoomLevel = __context.get__currentZoomLevel();
		if(__currentZoomLevel == 1){
			// Zoom level 1 shrinks from 2x to 1x and 2 grows from 1x to 2x; any other level leaves
			// scaleAnimation null and the setDuration call throws.
			scaleAnimation = new ScaleAnimation(2.0f,__currentZoomLevel,2.0f,__currentZoomLevel,Animation.RELATIVE_TO_PARENT,pvx,Animation.RELATIVE_TO_PARENT,pvy);
		}else if(__currentZoomLevel == 2){
			// At zoom 2 the pivot is the tile's own top-left corner, while zoom 1 pivots on the
			// parent's top-left.
			scaleAnimation = new ScaleAnimation(1.0f,__currentZoomLevel,1.0f,__currentZoomLevel,Animation.RELATIVE_TO_SELF,pvx,Animation.RELATIVE_TO_SELF,pvy);
		}
		scaleAnimation.setDuration(duration);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		return scaleAnimation;
	}

	public Animation getTileTranslationAnimation(){
		RelativeLayout rlt = __context.rltboard;
		int __currentZoomLevel = __context.get__currentZoomLevel();
		float __offsetX = __context.get__offsetX();
		float __offsetY = __context.get__offsetY();
		Rect tt = new Rect(__context.app.getGameBoardUIModel().__boardTileRect[__tile_row][__tile_col]);		
		if(__currentZoomLevel==2){
			float fromxvalue,toxvalue,fromyvalue,toyvalue;
			// The values are fractions of rltboard's size because the animation uses
			// RELATIVE_TO_PARENT.
			fromxvalue=(getLeft()/rlt.getWidth());
			// The target is half the rect's left minus the pan; e.g. left 400, width 1000 and
			// offset 0.1 give (200 - 100)/1000 = 0.1.
			toxvalue=((tt.left/2) - rlt.getWidth() * (__currentZoomLevel-1) * __offsetX)/(float)rlt.getWidth();
			fromyvalue=(getTop()/rlt.getHeight());
			toyvalue= (((tt.top/2)-rlt.getHeight() * (__currentZoomLevel-1) * __offsetY)/(float)rlt.getHeight());
			 translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromxvalue,Animation.RELATIVE_TO_PARENT,toxvalue,
					Animation.RELATIVE_TO_PARENT,fromyvalue,Animation.RELATIVE_TO_PARENT,toyvalue);
		}else{//zoomed out
			float fromxvalue,toxvalue,fromyvalue,toyvalue;
			// Zoomed out, the start subtracts the pan; e.g. left 400, width 1000 and offset 0.1
			// give 0.3.
			fromxvalue=(tt.left - rlt.getWidth() *__offsetX)/(float)rlt.getWidth();
			toxvalue=tt.left/rlt.getWidth();
			fromyvalue=(tt.top - rlt.getHeight() *__offsetY)/(float)rlt.getHeight();
			toyvalue= tt.top/rlt.getHeight();
			 translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromxvalue,Animation.RELATIVE_TO_PARENT,toxvalue,
					Animation.RELATIVE_TO_PARENT,fromyvalue,Animation.RELATIVE_TO_PARENT,toyvalue);
		}
		translateAnimation.setDuration(500);
		// Only the translation carries the listener, so ZoomTileAnimation runs once per
		// zoomBoardTiles call.
		translateAnimation.setAnimationListener(new ZoomTileAnimation());
		translateAnimation.setInterpolator(new AccelerateInterpolator());	
		return translateAnimation;
	}
	
	public class ZoomTileAnimation implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Re-measures and re-lays out using the flags set below and the current zoom.
			Tile.this.requestLayout();			
			if(__context.get__currentZoomLevel()==1){
				__flags &= ~1;
				__flags &= ~2;
			}
			if(__placedOnBoard && __context.get__currentZoomLevel()==2){
				__flags |= 1;
				__flags |= 2;
				Tile.this.setVisibility(View.GONE);
					// A zero-length identity translation with fill-after replaces the zoom set's
					// filled transform, so the tile now rests where onLayout places it with bit
					// value 1.
					TranslateAnimation holdAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
					holdAnimation.setFillEnabled(true);
		            holdAnimation.setFillAfter(true);//need this to stay
		            holdAnimation.setDuration(0);
					Tile.this.startAnimation(holdAnimation);				
					Tile.this.setVisibility(View.VISIBLE);
				if(__isBlank && !__isOldTile)
				{ 
					Tile.this.requestFocus();
				}
			}
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	
	public class ShuffleAnimationListener implements Animation.AnimationListener {
		/**
		 * The rack slot whose entry in mShuffleTileTranslateAnimation this listener overwrites.
		 */
		private int index = 0;
		public onAnimationCompleteListener listener = null;

		public ShuffleAnimationListener(int rackIndex) {
			index = rackIndex;
		}

		public void setListener(onAnimationCompleteListener listener) {
			this.listener = listener;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			//reset the tile to its own position with a one-off empty translation
			Tile.this.setVisibility(View.GONE);
			// The 1 ms identity animation replaces the shuffle transform before the completion
			// callback fires.
			mShuffleTileTranslateAnimation[index] = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
			mShuffleTileTranslateAnimation[index].setDuration(1);
			Tile.this.startAnimation(mShuffleTileTranslateAnimation[index]);
			Tile.this.setVisibility(View.VISIBLE);
			if(listener != null) {
				listener.onAnimationComplete();
			}
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	
	public void scrollTile(int distanceX,int distanceY){
		// Moves twice the given distance, e.g. distanceX 5 shifts the tile 10 pixels.
		this.offsetLeftAndRight(2 * distanceX);
		this.offsetTopAndBottom(2 * distanceY);
	}
	
	/**
	 * Method called by helper method for system placing the tiles on the rack.
	 * */
	public void systemPlaceTileAtRack(int row,int col) {
		// Clearing both bits restores the plain sizes and positions.
		__flags =0;
		__tile_col=col;
		__tile_row=row;
		__placedOnBoard = false;
		__currentOwner = Constants.TileOwner.RACK;
		// A blank back on the rack loses its assigned letter: __blankVal is kept, but __isBlankSet
		// is cleared and the cache is rebuilt showing '*'.
		if(__isBlank) {
			__tileVal = '*';
			__isBlankSet = false;
			this.refreshImageCache();
		}
	}
	
	public void recallTile() {		
		try {
			__flags = 0;
			// refresh references on board
			__context.absgboard.clearChildFocus(this);
			// The tile is removed from absgboard first and then from any remaining parent, since
			// either may hold it.
			__context.absgboard.removeView(this);
			// A tile dragged in absgboard has no parent left by now.
			if(this.getParent() != null)
				((ViewGroup)this.getParent()).removeView(this);
			// Must run while __tile_row and __tile_col still hold the board spot, before they are
			// overwritten below.
			__uiModel.__tilesOnBoard[__tile_row][__tile_col] = null;			
			// The tag must hold the rack slot as an Integer; it is cleared at the end.
			int idx = (Integer)this.getTag();
			__tile_col = 15; // column 15 marks the rack
			__tile_row = idx; //first index
			__placedOnBoard = false;
			__currentOwner = Constants.TileOwner.RACK;
			if(__isBlank) {
				__isBlankSet = false;
				this.refreshImageCache();
			}	
			setTag(null);
		} catch (Exception e) {
			MainActivity.handleException(e);
		}
	}

}
