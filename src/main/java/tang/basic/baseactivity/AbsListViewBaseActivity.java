package tang.basic.baseactivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A screen with an image list: the shared image loader and whether it pauses while the list
 * scrolls or flings.
 */
public abstract class AbsListViewBaseActivity extends TANGActivity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * By default images keep loading while the list scrolls and pause only during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
}
