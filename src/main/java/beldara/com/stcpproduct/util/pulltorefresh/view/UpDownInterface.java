/*
 * Two callbacks for reacting to upward and downward scrolling.
 */
package beldara.com.stcpproduct.util.pulltorefresh.view;

public interface UpDownInterface {
	/** 如果向上滑动匹配到多就调用这个方法，用户可以把自己的悬浮栏显示出来了 */
	void onUp();

	/** 如果向下滑动匹配到少就调用这个方法，用户可以把自己的悬浮栏隐藏起来 */
	void onDown();

}
