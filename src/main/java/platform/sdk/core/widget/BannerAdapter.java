/*
 * Separates a banner from its data: the banner reads the list, and the adapter fills each page's
 * ImageView by position and the tip TextView by index, so the banner never needs to know the item
 * type.
 */
package platform.sdk.core.widget;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Supplies the pages of a ScrollBanner: the data items, the image of each page and its tip text.
 */
public interface BannerAdapter {

    List<?> getDataList();

    void bindImage(ImageView imageView, int position);

    void bindTip(TextView tipView, int index);
}
