/*
 * Container that picks a child view for a MarketItem by its type and hosts it in the
 * poly_market_view frame of its inflated layout. Type 4 shows a RandomMarketView and type 1 shows
 * a MarketItemView; any other type hides the container. A null item leaves everything unchanged.
 * setListener forwards a MarketItemListener to the registered child through the MarketListener
 * interface.
 */
package com.baidu.poly3.widget.hostmarket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.baidu.poly3.R;
import com.baidu.poly3.widget.MarketItem;

/**
 * 营销优惠展示
 */
public class PolyMarketView extends FrameLayout implements MarketListener {

    public FrameLayout marketView;
    public MarketListener marketListener;

    public PolyMarketView(Context context) {
        this(context, null);
    }

    public PolyMarketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyMarketView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poly_view_market, this, true);


    }

    /**
     * 加载营销优惠数据
     *
     * @param marketItem 营销优惠数据
     */
    public void bind(MarketItem marketItem) {
        if (marketItem == null) {
            return;
        }
        int type = marketItem.getType();
        if (4 == type) {
            setVisibility(VISIBLE);
            // The old child is removed first, so the frame holds one item view at a time.
            getMarketView().removeAllViews();
            RandomMarketView randomMarketView = new RandomMarketView(getContext());
            getMarketView().addView(randomMarketView);
            randomMarketView.bind(marketItem);
        } else if (1 == type) {
            setVisibility(VISIBLE);
            getMarketView().removeAllViews();
            // A new MarketItemView is created on every type-1 bind, so a listener given to an
            // earlier child does not carry over.
            MarketItemView marketItemView = new MarketItemView(getContext());
            // Only the type-1 view is registered, so setListener can reach it.
            setMarketListener(marketItemView);
            getMarketView().addView(marketItemView);
            marketItemView.bind(marketItem);
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * Looks up the frame once and caches it for later binds.
     */
    public FrameLayout getMarketView() {
        if (marketView == null) {
            marketView = (FrameLayout) findViewById(R.id.poly_market_view);
        }
        return marketView;
    }

    @Override
    public void setListener(MarketItemView.MarketItemListener listener) {
        // The listener goes to the child registered at call time. If this is called before any
        // type-1 bind, the listener is dropped, so it should be called after bind.
        if (marketListener != null) {
            // 营销信息监听
            marketListener.setListener(listener);
        }
    }

    public void setMarketListener(MarketListener marketListener) {
        this.marketListener = marketListener;
    }
}
