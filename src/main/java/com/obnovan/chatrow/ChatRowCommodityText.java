/*
 * Chat row for received text messages that turns a shop link into a preview card and sends taps to
 * the matching screen. The constructor either renders an object already cached in Content.urlMap
 * or, for an uncached jjglobal URL matching Content.urlRule, calls initData. initData fetches the
 * object off the main thread and caches it, and initView then picks the card layout from the
 * object's runtime type. The same fetch serves links tapped inside a plain-text row:
 * urlClickListener stores the link in urlText, and the callbacks then navigate through
 * onBubbleClick(String) instead of rendering. The field object is shared state that both rendering
 * and click routing read.
 */
package com.obnovan.chatrow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.R;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.DesignerStoryActivity;
import com.obnovan.gotoneshopping.activity.ResultActivity;
import com.obnovan.gotoneshopping.activity.SalesWebViewActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.capability.models.DetailsProductInfo;
import com.obnovan.gotoneshopping.capability.models.ProductsInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.models.StoreInfo;
import com.obnovan.gotoneshopping.capability.models.StorysInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.OnImageSetFinishedListener;

import java.util.regex.Pattern;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRowCommodityText extends EaseChatRow {

	SimpleDraweeView image;
	TextView productName, productPrice;
	TextView title, description;
	ProgressBar loadingProcess;
	TextView categoryName;
    TextView url;
	/**
	 * Loaded preview model. Its runtime type picks both the card layout in initView and the target
	 * screen in the bubble-click methods; null means nothing was resolved.
	 */
	Object object;
	RelativeLayout bubble;
	/**
	 * Shown while a tapped link is being resolved and dismissed by the initData callbacks.
	 */
	Dialog addCartDialog;
	Context context;
	/**
	 * text is the message body. urlText is non-null only while a tapped link is being resolved,
	 * and while set it switches initData from rendering this row to navigating.
	 */
	String text, urlText=null;
	OnImageSetFinishedListener onImageSetFinishedListener;

	public ChatRowCommodityText(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
		this.context = context;
		text = ((TextMessageBody) message.getBody()).getMessage();
		// A miss in urlMap plus both URL checks sends the row to a fetch. Anything else, including
		// a URL already cached, renders at once. A text that is not a matching link gets a null
		// object and so the plain linkified view.
		if (Content.urlMap.get(text) == null && text.contains("jjglobal") && Pattern.matches(Content.urlRule, text)) {
			initData();
			// The view fields stay null when no layout was inflated, so the loading state is shown
			// only when they exist.
			if (productName != null) {
				productName.setVisibility(GONE);
				productPrice.setVisibility(GONE);
				title.setVisibility(GONE);
				description.setVisibility(GONE);
				image.setVisibility(GONE);
				loadingProcess.setVisibility(VISIBLE);
			}
		} else {
			object = Content.urlMap.get(text);
			initView();
		}
	}

	@Override
	protected void onInflatView() {
		// Only received messages get a layout. For other directions nothing is inflated and the
		// view lookups return null, which the constructor and initView guard against.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			inflater.inflate(R.layout.ease_row_received_commodity, this);
		}
	}

	@Override
	protected void onFindViewById() {
		image = (SimpleDraweeView) findViewById(R.id.image);
		productName = (TextView) findViewById(R.id.product_name);
		productPrice = (TextView) findViewById(R.id.product_price);
		title = (TextView) findViewById(R.id.title);
		description = (TextView) findViewById(R.id.description);
		loadingProcess = (ProgressBar) findViewById(R.id.loading_process);
		categoryName = (TextView) findViewById(R.id.category_name);
		url = (TextView) findViewById(R.id.url);
	}

	@Override
	protected void onUpdateView() {
	}

	private void initData() {
		// The tapped link is the lookup key while urlText is set, otherwise the message text. The
		// work runs on the io scheduler and results arrive on the main thread, so the callbacks
		// can touch views.
		Observable.create(subscriber -> {
            subscriber.onNext(new ProductsManagement().getObjectFromUrl(urlText == null ? text : urlText));
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Also reached when onNext throws on the result, which is then dropped.
                    ChatRowCommodityText.this.object = null;
                    // A failed link still navigates, with object null, so onBubbleClick(String)
                    // opens it in SalesWebViewActivity unless it is a store or story URL.
                    if (urlText != null) {
                        onBubbleClick(urlText);
                        urlText = null;
                        addCartDialog.dismiss();
                    } else {
                        // With object null, initView falls through to the plain linkified text.
                        initView();
                    }
                }

                @Override
                public void onNext(Object object) {
                    // The result is cached under the same key used for the fetch, so a later row
                    // with that text renders from the cache and skips the fetch.
                    Content.urlMap.put(urlText == null ? text : urlText, object);
                    ChatRowCommodityText.this.object = object;
                    // Link mode: navigate using the fetched object, then clear object and urlText
                    // so that later taps and fetches fall back to the message text.
                    if (urlText != null) {
                        onBubbleClick(urlText);
                        ChatRowCommodityText.this.object = null;
                        urlText = null;
                        addCartDialog.dismiss();
                    } else {
                        initView();
                    }
                }
            });
	}

	private void initView() {
		// Guards rows with no inflated layout, where every view field is null.
		if (loadingProcess == null) {
			return;
		}
		loadingProcess.setVisibility(GONE);
		bubble = (RelativeLayout) findViewById(R.id.bubble);
		if (object instanceof DetailsProductInfo) {
			DetailsProductInfo info = (DetailsProductInfo) object;
			// The card shows only the first image of the list.
			image.setImageURI(Uri.parse(info.imageList.get(0)));
			productName.setText(info.productName);
			// A zero specialPrice means no discount. With price 120 and specialPrice 0 the card
			// shows 120; with specialPrice 99 it shows 99. Both go through the price_format
			// string.
			productPrice.setText(String.format(context.getString(R.string.price_format), info.specialPrice == 0 ? info.price : info.specialPrice));
			title.setVisibility(GONE);
			description.setVisibility(GONE);
			productName.setVisibility(VISIBLE);
			productPrice.setVisibility(VISIBLE);
			image.setVisibility(VISIBLE);
		} else if (object instanceof StoreInfo) {
			StoreInfo info = (StoreInfo) object;
			image.setImageURI(Uri.parse(info.iconUrl));
			title.setText(info.storeName);
			description.setText(info.description);
			productName.setVisibility(GONE);
			productPrice.setVisibility(GONE);
			title.setVisibility(VISIBLE);
			description.setVisibility(VISIBLE);
			image.setVisibility(VISIBLE);
		} else if (object instanceof StorysInfo) {
			StorysInfo info = (StorysInfo) object;
			image.setImageURI(Uri.parse(info.storyInfo.storyImage));
			title.setText(info.storyInfo.storyTitle);
			description.setText(info.storyInfo.storyDescription);
			productName.setVisibility(GONE);
			productPrice.setVisibility(GONE);
			title.setVisibility(VISIBLE);
			description.setVisibility(VISIBLE);
			image.setVisibility(VISIBLE);
		} else if (object instanceof StateInfo) {
			StateInfo info = (StateInfo) object;
			image.setImageURI(Uri.parse(info.icon));
			title.setText(info.title);
			description.setText(info.description);
			productName.setVisibility(GONE);
			productPrice.setVisibility(GONE);
			title.setVisibility(VISIBLE);
			description.setVisibility(VISIBLE);
			image.setVisibility(VISIBLE);
		} else if (object instanceof ProductsInfo) {
			ProductsInfo info = (ProductsInfo) object;
			// The category card takes its image from the first product in the list, read as a
			// DetailsProductInfo.
			image.setImageURI(Uri.parse(((DetailsProductInfo) info.productList.get(0)).url));
			categoryName.setText(info.title);
			productName.setVisibility(GONE);
			productPrice.setVisibility(GONE);
			title.setVisibility(GONE);
			description.setVisibility(GONE);
			image.setVisibility(VISIBLE);
			categoryName.setVisibility(VISIBLE);
        } else {
            productName.setVisibility(GONE);
            productPrice.setVisibility(GONE);
            title.setVisibility(GONE);
            description.setVisibility(GONE);
            image.setVisibility(GONE);
            categoryName.setVisibility(GONE);
            url.setText(text);
            BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, url).setOnLinkClickListener(urlClickListener);
        }
	}

    /**
     * This field initializer runs after the super constructor returns and before the constructor
     * body calls initView. Links containing jjglobal are resolved through initData in link mode
     * while a dialog is shown. The dialog can be created after initData starts because the
     * callbacks are delivered later on the main thread, after this listener returns. Other links
     * go straight to onBubbleClick(String). Returning true marks the click as handled.
     */
    private final BetterLinkMovementMethod.OnLinkClickListener urlClickListener = (textView, url) -> {
        if (url.contains("jjglobal")) {
            urlText = url;
            initData();
            addCartDialog = new Dialog(context, R.style.MyDialog);
            View rootView = View.inflate(context, R.layout.dialog_url_click, null);
            addCartDialog.setContentView(rootView);
            addCartDialog.setCanceledOnTouchOutside(true);
            addCartDialog.show();
        } else {
            onBubbleClick(url);
        }
        return true;
	};

	@Override
	protected void onSetUpView() {

	}

	@Override
	protected void onBubbleClick() {
		// URL substrings are checked before the object, so store and story links open their
		// screens even when nothing was loaded. With an object loaded, only product, state and
		// category types open a screen; a StoreInfo or StorysInfo whose text lacks those
		// substrings does nothing. A null object opens the text in SalesWebViewActivity.
		if (message.getBody() instanceof TextMessageBody) {
			Intent intent;
			if (text.contains("merchant/store/view/code")) {
				intent = new Intent(context, StoreActivity.class);
				intent.putExtra("store_info_url", text);
				context.startActivity(intent);
			} else if (text.contains("merchant/store/story/code")) {
				intent = new Intent(context, DesignerStoryActivity.class);
				intent.putExtra("story_info_url", text);
				context.startActivity(intent);
			} else if (object != null) {
				if (object instanceof DetailsProductInfo) {
					intent = new Intent(context, CommodityDetailInfoActivity.class);
					intent.putExtra("product_info_url", text);
					context.startActivity(intent);
				} else if (object instanceof StateInfo) {
					intent = new Intent(context, SalesWebViewActivity.class);
					intent.putExtra("iconUrl", text);
					context.startActivity(intent);
				} else if (object instanceof ProductsInfo) {
					intent = new Intent(context, ResultActivity.class);
					intent.putExtra("category_id", ((ProductsInfo) object).id);
					intent.putExtra("category_name", ((ProductsInfo) object).title);
					context.startActivity(intent);
				}
			} else {
				intent = new Intent(context, SalesWebViewActivity.class);
				intent.putExtra("iconUrl", text);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Same routing as onBubbleClick(), but on a given link, which shadows the text field. Link
	 * clicks use it after initData has set object for that link.
	 */
	protected void onBubbleClick(String text) {
		if (message.getBody() instanceof TextMessageBody) {
			Intent intent;
			if (text.contains("merchant/store/view/code")) {
				intent = new Intent(context, StoreActivity.class);
				intent.putExtra("store_info_url", text);
				context.startActivity(intent);
			} else if (text.contains("merchant/store/story/code")) {
				intent = new Intent(context, DesignerStoryActivity.class);
				intent.putExtra("story_info_url", text);
				context.startActivity(intent);
			} else if (object != null) {
				if (object instanceof DetailsProductInfo) {
					intent = new Intent(context, CommodityDetailInfoActivity.class);
					intent.putExtra("product_info_url", text);
					context.startActivity(intent);
				} else if (object instanceof StateInfo) {
					intent = new Intent(context, SalesWebViewActivity.class);
					intent.putExtra("iconUrl", text);
					context.startActivity(intent);
				} else if (object instanceof ProductsInfo) {
					intent = new Intent(context, ResultActivity.class);
					intent.putExtra("category_id", ((ProductsInfo) object).id);
					intent.putExtra("category_name", ((ProductsInfo) object).title);
					context.startActivity(intent);
				}
			} else {
				intent = new Intent(context, SalesWebViewActivity.class);
				intent.putExtra("iconUrl", text);
				context.startActivity(intent);
			}
		}
	}

	public void setOnImageSetFinishedListener(OnImageSetFinishedListener onImageSetFinishedListener) {
		this.onImageSetFinishedListener = onImageSetFinishedListener;
	}
}
