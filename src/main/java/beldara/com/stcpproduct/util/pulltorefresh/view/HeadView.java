/*
 * Callbacks for a header view through a pull's stages, plus the view itself.
 */
package beldara.com.stcpproduct.util.pulltorefresh.view;

import android.view.View;

public interface HeadView {

	void begin();

	void progress(float scale,float y);

	void finishing(float scale,float y);

	void normal();

	void loading();

    View getView();

}
