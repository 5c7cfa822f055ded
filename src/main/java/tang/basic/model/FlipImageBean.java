/*
 * Holds only public static fields shared across the process: two int arrays that stay null until
 * assigned, and int fields all set to zero. The ints form a defaults group prefixed default_fiv, a
 * group prefixed FlipImageView_, and three more. The class has no logic.
 */
package tang.basic.model;

public class FlipImageBean {
	public static int[] FlipImageView;
	public static int[] CircularProgress;
	public static int default_fiv_duration = 0;
	public static int default_fiv_rotations = 0;
	public static int default_fiv_isAnimated = 0;
	public static int default_fiv_isFlipped = 0;
	public static int default_fiv_isRotationReversed = 0;

	public static int FlipImageView_isAnimated = 0;
	public static int FlipImageView_isFlipped = 0;
	public static int FlipImageView_flipDrawable = 0;
	public static int FlipImageView_flipDuration = 0;
	public static int FlipImageView_flipInterpolator = 0;
	public static int FlipImageView_flipRotations = 0;
	public static int FlipImageView_reverseRotation = 0;
	
	public static int borderWidth = 0;
	public static int widgit_wating = 0;
	public static int shadow_left = 0;
}
