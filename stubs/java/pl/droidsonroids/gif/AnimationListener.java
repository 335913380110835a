// Stand-in for android-gif-drawable's AnimationListener (pl.droidsonroids.gif 1.1.x): told when the GIF finishes a loop.
package pl.droidsonroids.gif;

public interface AnimationListener {
	/**
	 * Called on the UI thread each time the animation completes one loop.
	 */
	void onAnimationCompleted();
}
