/*
 * A reward popup that shows a coin reward, a close button revealed after a short countdown, a
 * video button and an optional plain-claim button. preShow binds the views, fills in text and
 * icon, and sets _videoAction; it must run before the view is attached, because onAttachedToWindow
 * reads the views it binds. Unless custom logic is on, the base coin is granted on attach when the
 * plain-claim button is hidden, and otherwise on its click. A finished video grants the rest of
 * coin × ratio. _baseCoinAdded and _totalCoinAdded are shared across these paths so the base
 * amount is not counted twice.
 */
package com.vallavan.lib.leto.api.adext.subject;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.ExtendedAd;
import com.vallavan.lib.leto.api.adext.util.AdExtUtil;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONObject;

public class SubjectStyle1 extends BaseSubjectView {

	/**
	 * Views found in preShow; they stay null until it runs, so the callbacks below assume preShow
	 * has already been called.
	 */
	private ImageView _iconView, _backIconView;
	/**
	 * Bitmap decoded from a base64 icon; this view owns it and recycles it on detach.
	 */
	private Bitmap _iconBitmap;
	private TextView _titleLabel;
	private TextView _btnVideo;
	private ImageView _btnClose;
	private View _myCoinContainer;
	private TextView _myCoinLabel;
	private TextView _myMoneyLabel;
	private TextView _closeCountdownLabel;
	private TextView _btnNormalClaim;

	private TextView _withdrawDeltaLabel;
	private TextView _withdrawDeltaMoneyLabel;
	
	private int _videoAction = 0; // 0表示点击看视频按钮看视频, 1表示直接关闭, 2表示自定义关闭

	/**
	 * Seconds left before the close button appears; starting at 3, the label shows 3, 2, 1 and the
	 * button appears about three seconds after preShow.
	 */
	private int _secondLeft = 3;

	/**
	 * Runs once a second on the inherited _handler: it decrements first, so 3 becomes 2 and 1
	 * (each shown and rescheduled), then 0 hides the label and reveals the close button without
	 * rescheduling.
	 */
	private Runnable _closeCountdownRunnable = new Runnable() {
		@Override
		public void run() {
			_secondLeft -= 1;
			if(_secondLeft > 0) {
				_closeCountdownLabel.setText(String.valueOf(_secondLeft));
				_handler.postDelayed(_closeCountdownRunnable, 1000);
			} else {
				_closeCountdownLabel.setVisibility(View.INVISIBLE);
				_btnClose.setVisibility(View.VISIBLE);
			}
		}
	};

	public SubjectStyle1(Context context, int coin, int videoRatio, ExtendedAd.Style style, ILetoContainer container) {
		super(context, coin, videoRatio, style, container);
	}

	/**
	 * Grants the base coin on its own only when the plain-claim button is hidden; when it is
	 * visible, the user's click makes the grant instead. A success sets _baseCoinAdded so a later
	 * video reward subtracts the base amount.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!_customLogic) {
			if (_btnNormalClaim.getVisibility() != View.VISIBLE) {
				final Context ctx = getContext();
				addCoin(_coin, new HttpCallbackDecode<AddCoinResultBean>(ctx, null) {
					@Override
					public void onDataSuccess(AddCoinResultBean data) {
						_baseCoinAdded = true;

						_totalCoinAdded += data.getAdd_coins();
						updateMyCoin();
					}

					@Override
					public void onFailure(String errCode, String errStr) {
						super.onFailure(errCode, errStr);
						// On the daily-limit error, a dialog is shown whose button does nothing
						// more; other errors are left to the base callback.
						if (!TextUtils.isEmpty(errCode) && errCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
							MGCDialogUtil.showCoinLimit(ctx, new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
						}
					}
				});
			}
		} else {
			// With custom logic the host handles coins, so this only refreshes the balance
			// display.
			if (_style.showMyCoin) {
				updateMyCoin();
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycling frees the decoded pixels once the view leaves the window; the field is cleared
		// so a later recycle check cannot touch it.
		if(_iconBitmap != null && !_iconBitmap.isRecycled()) {
			_iconBitmap.recycle();
		}
		_iconBitmap = null;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void updateTitleWithCoin(int coin) {
        // Builds the text 获得<coin>金币, with only the number colored 0xFFFF9500; for example, coin
        // 50 gives the text 获得50金币 with 50 in orange.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("获得").append(String.valueOf(coin), new ForegroundColorSpan(0xFFFF9500), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("金币");
        _titleLabel.setText(ssb);
	}

	@Override
	public void preShow(JSONObject data) {
		super.preShow(data);

		final Context ctx = getContext();

		_iconView = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.icon"));
		_backIconView = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.icon_back"));
		_titleLabel = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.title"));
		_myCoinContainer = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.my_coin_container"));
		_btnVideo = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.video"));
		_btnClose = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.close"));
		_myCoinLabel = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.my_coin"));
		_myMoneyLabel = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.my_money"));
		_closeCountdownLabel = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.close_countdown"));
		_btnNormalClaim = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.normal_claim"));
		_withdrawDeltaLabel = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.withdraw_delta"));
		_withdrawDeltaMoneyLabel = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.withdraw_delta_money"));

		_btnVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(_videoAction) {
				case 1:
					close();
					break;
				case 2:
					customClose();
					break;
				default:
					showVideo();
					break;
				}
			}
		});
		// The close button stays hidden until the countdown runnable reveals it.
		_btnClose.setVisibility(View.INVISIBLE);
		_btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		_closeCountdownLabel.setVisibility(View.VISIBLE);
		_closeCountdownLabel.setText(String.valueOf(_secondLeft));
		_handler.postDelayed(_closeCountdownRunnable, 1000);
		
		if(!TextUtils.isEmpty(_style.icon)) {
			// Icons starting with http load through Glide with a default drawable; any other value
			// is treated as base64, and a data:image URI has everything up to its first comma
			// dropped. Decode errors are swallowed, so the icon view keeps its current image.
			if(_style.icon.startsWith("http")) {
				GlideUtil.load(ctx, _style.icon, _iconView, MResource.getIdByName(ctx, "R.drawable.leto_adext_default_icon"));
			} else {
				try {
					String icon = _style.icon.startsWith("data:image") ? _style.icon.split(",")[1] : _style.icon;
					byte[] decodedBytes = Base64.decode(icon, Base64.DEFAULT);
					_iconBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
					_iconView.setImageBitmap(_iconBitmap);
				} catch (Throwable e) {
				}
			}
		}

		if(TextUtils.isEmpty(_style.title)) {	
			updateTitleWithCoin(_coin);
		} else {
			_titleLabel.setText(_style.title);
		}

		// A ratio of 1 or less means watching a video adds nothing, so the button loses its
		// drawable and serves as a close button.
		if(_videoRatio <= 1) {
			_btnVideo.setCompoundDrawables(null, null, null, null);
		}
		String videoButtonTitle = _style.videoButtonTitle;
		if(TextUtils.isEmpty(videoButtonTitle)) {
			if(_videoRatio <= 1) {
				videoButtonTitle = "关闭";
			} else {
				// For example, ratio 3 gives the text 看视频金币 X3.
				videoButtonTitle = String.format("看视频金币 X%d", _videoRatio);
			}
		}
		_btnVideo.setText(videoButtonTitle);

		// Ratio above 1 keeps action 0 (play the video); otherwise action 1 closes, or action 2
		// runs the custom close when _customClose is set.
		_videoAction = 0;
		if(_videoRatio <= 1) {
			if(TextUtils.isEmpty(_customClose)) {
				_videoAction = 1;
			} else {
				_videoAction = 2;
			}
		}

		if(!TextUtils.isEmpty(_style.buttonColor)) {
			// Color.parseColor throws on a malformed color string, and the cast expects the button
			// background to be a StateListDrawable.
			int buttonColor = Color.parseColor(_style.buttonColor);
			AdExtUtil.changeDrawableColor((StateListDrawable)_btnVideo.getBackground(), buttonColor);
		}

		// The plain-claim button only makes sense when a video would pay more than claiming, so it
		// needs ratio above 1 as well as the style flag.
		_btnNormalClaim.setVisibility(_style.showNormalButton && _videoRatio > 1 ? View.VISIBLE : View.GONE);
		if (TextUtils.isEmpty(_style.normalButtonTitle)) {
			_btnNormalClaim.setText("领取");
		} else {
			_btnNormalClaim.setText(_style.normalButtonTitle);
		}

		// With the plain-claim button gone, the video button stands alone and gets 60dp of side
		// padding.
		if(_btnNormalClaim.getVisibility() != View.VISIBLE) {
			_btnVideo.setPadding(DensityUtil.dip2px(ctx, 60), 0, DensityUtil.dip2px(ctx, 60), 0);
		}

		_btnNormalClaim.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
			@Override
			public boolean onClicked() {
				// Once the base coin is granted, by this click or by the grant on attach, further
				// clicks do nothing. The flag is set before the request so a second tap cannot
				// send another, and it is cleared on failure so the user can retry.
				if(_baseCoinAdded) {
					return true;
				}

				_baseCoinAdded = true;
				if(!_customLogic) {
					final Context context = getContext();
					addCoin(_coin, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
						@Override
						public void onDataSuccess(AddCoinResultBean data) {
							_totalCoinAdded += data.getAdd_coins();
							updateTitleWithCoin(_totalCoinAdded);
							_videoAction = 1;
							_btnVideo.setText("关闭");
							_btnVideo.setCompoundDrawables(null, null, null, null);
							_btnVideo.setPadding(DensityUtil.dip2px(context, 60), 0, DensityUtil.dip2px(context, 60), 0);
							_btnNormalClaim.setVisibility(View.GONE);

							updateMyCoin();
						}

						@Override
						public void onFailure(String errCode, String errStr) {
							super.onFailure(errCode, errStr);
							_baseCoinAdded = false;
							if(!TextUtils.isEmpty(errCode) && errCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
								hintForCoinLimit();
							}
						}
					});
				} else {
					// With custom logic, no coin request is made; the host is notified and the UI
					// switches straight to the close state.
					notifyNormalClaim();
					_videoAction = 1;
					_btnVideo.setText("关闭");
					_btnVideo.setCompoundDrawables(null, null, null, null);
					_btnVideo.setPadding(DensityUtil.dip2px(ctx, 60), 0, DensityUtil.dip2px(ctx, 60), 0);
					_btnNormalClaim.setVisibility(View.GONE);
					
					if(_style.showMyCoin) {
						updateMyCoin();
					}
				}
				return true;
			}
		});

		_myCoinContainer.setVisibility(_style.showMyCoin ? View.VISIBLE : View.INVISIBLE);
		if(_style.showMyCoin) {
			// If the coin config is already loaded, the cached values are shown at once; otherwise
			// a fetch fills them in.
			if(MGCSharedModel.isCoinConfigInited()) {
				updateCoinLabels();
			} else {
				updateMyCoin();
			}
		}
	}
	
	/**
	 * Money is coins divided by coinRmbRatio to two decimals. For example, myCoin 2500 with ratio
	 * 10000 shows 0.25元; with minWithdrawCoin 3000 the gap of 500 shows 0.05元. The gap text is
	 * cleared once the balance reaches the minimum.
	 */
	private void updateCoinLabels() {
		_myCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin));
		_myMoneyLabel.setText(String.format("%.02f元", (float)MGCSharedModel.myCoin / MGCSharedModel.coinRmbRatio));

		int coinDelta = MGCSharedModel.minWithdrawCoin - MGCSharedModel.myCoin;
		if(coinDelta > 0) {
			_withdrawDeltaLabel.setText("距离提现还差");
			_withdrawDeltaMoneyLabel.setText(String.format("%.02f元", (float)coinDelta / MGCSharedModel.coinRmbRatio));
		} else {
			_withdrawDeltaLabel.setText("");
			_withdrawDeltaMoneyLabel.setText("");
		}
	}
	
	/**
	 * The dialog's button switches the popup to a close-only state and replaces the title with the
	 * daily-limit message.
	 */
	private void hintForCoinLimit() {
		final Context ctx = getContext();
		MGCDialogUtil.showCoinLimit(ctx, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_videoAction = 1;
				_btnVideo.setText("关闭");
				_btnVideo.setCompoundDrawables(null, null, null, null);
				_btnVideo.setPadding(DensityUtil.dip2px(ctx, 60), 0, DensityUtil.dip2px(ctx, 60), 0);
				_btnNormalClaim.setVisibility(View.GONE);
				_titleLabel.setText("今日可获得金币已达到上限");
			}
		});
	}

	@Override
	public void updateMyCoin() {
		final Context ctx = getContext();
        // The success handler reads MGCSharedModel rather than data, so the labels show whatever
        // the shared model holds after the call; on failure the labels are left unchanged.
        MGCApiUtil.getUserCoin(ctx, new HttpCallbackDecode<GetUserCoinResultBean>(ctx, null) {

            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
				updateCoinLabels();
            }
        });
	}

	@Override
	public void updateTitle(String title) {
		super.updateTitle(title);
		_titleLabel.setText(title);
	}

	@Override
	public void updateVideoButtonTitle(String title) {
		super.updateVideoButtonTitle(title);
		_btnVideo.setText(title);
	}

	@Override
	public void notify(int action) {
		super.notify(action);

		switch(action) {
		case 0:
			close();
			break;
		case 1:
			_btnVideo.setText("关闭");
			_videoAction = 1;
			_btnVideo.setCompoundDrawables(null, null, null, null);
			break;
		}
	}

	@Override
	public void onApiSuccess(ApiContainer.ApiName req, Object res) {
		super.onApiSuccess(req, res);

		// A finished video always ends in the close state, and the plain-claim button is hidden so
		// the base coin cannot be claimed on top.
		if(req == ApiContainer.ApiName.SHOW_VIDEO) {
			_videoAction = 1;
			_btnVideo.setText("关闭");
			_btnVideo.setCompoundDrawables(null, null, null, null);
			_btnNormalClaim.setVisibility(View.GONE);

			if(!_customLogic) {
				final Context context = getContext();
				// The total reward is coin × ratio minus any base already granted. For example,
				// coin 100 and ratio 3 give 200 when the base was granted and 300 otherwise.
				int coinAdd = _coin * _videoRatio - (_baseCoinAdded ? _coin : 0);
				addCoin(coinAdd, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
					@Override
					public void onDataSuccess(AddCoinResultBean data) {
						_totalCoinAdded += data.getAdd_coins();
						// The title shows the running total from every grant, not just this one.
						updateTitleWithCoin(_totalCoinAdded);

						updateMyCoin();
					}

					@Override
					public void onFailure(String errCode, String errStr) {
						super.onFailure(errCode, errStr);
						if(!TextUtils.isEmpty(errCode) && errCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
							hintForCoinLimit();
						}
					}
				});
			} else {
				if(_style.showMyCoin) {
					updateMyCoin();
				}
			}
		}
	}

}
