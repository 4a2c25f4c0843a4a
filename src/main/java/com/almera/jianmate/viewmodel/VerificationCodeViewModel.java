/*
 * Drives a verification-code screen that sends an SMS or voice code and then confirms what the
 * user enters. init stores the phone, business type and session id, builds a masked tip and sends
 * an SMS code at once. bizType routes both sending and confirming. Withdrawal requests use one
 * endpoint with a code type, account binding uses separate SMS and voice calls, and account
 * deletion confirms by calling requestCode. Two 61-second CountDownTimers publish the remaining
 * seconds for each channel, with -1 meaning idle, and onCleared cancels both.
 */
package com.almera.jianmate.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.eventbus.websocket.GetSmsCodeSuccessEB;
import com.almera.jianmate.model.eventbus.websocket.VerifyCodeSuccessEB;
import com.almera.jianmate.model.response.CheckVerificationCode;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.SpUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.LogUtils;
import com.almera.jianmate.view.activity.personal.DestroyAccountActivity;
import com.almera.jianmate.view.component.InputVerificationCodeView;
import com.almera.jianmate.viewmodel.base.BaseViewModel;
import com.almera.jianmate.viewmodel.person.MyRewardWithdrawViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class VerificationCodeViewModel extends BaseViewModel {
	private Activity activity;
	private String phone;
	private String bizType;
	private String sessionId;

	/**
	 * Holds the entered code only while the input view reports it valid, otherwise "".
	 */
	public String verifyCode;
	public ObservableBoolean codeValid = new ObservableBoolean(false);

	public VerificationCodeViewModel(Application application) {
		super(application);
	}

	public InputVerificationCodeView.InputVerificationCodeListener codeListener = new InputVerificationCodeView.InputVerificationCodeListener() {
		@Override
		public void onResult(String code, boolean valid) {
			// codeValid mirrors the input view's validity on every change.
			codeValid.set(valid);
			if (valid) {
				verifyCode = code;
			} else {
				verifyCode = "";
			}
		}
	};

	public View.OnClickListener onConfirmClick = v -> confirmCode();

	public View.OnClickListener onSendSmsClick = v -> sendCodeByType("0");

	public View.OnClickListener onSendVoiceClick = v -> sendCodeByType("1");

	public MutableLiveData<Boolean> sendSuccess = new MediatorLiveData<>();
	/**
	 * -1 means no countdown is running; the timers count it down and return it to -1.
	 */
	public ObservableInt smsCountdownSeconds = new ObservableInt(-1);
	public ObservableField<String> smsCountdownText = new ObservableField<>();
	public ObservableInt voiceCountdownSeconds = new ObservableInt(-1);
	public ObservableField<String> voiceCountdownText = new ObservableField<>();

	public MutableLiveData<Boolean> verifySuccess = new MutableLiveData<>();

	public MutableLiveData<Integer> stepState = new MutableLiveData<>();
	public String tipMessage;

	/**
	 * Ticks every second for 61 s, started only after a successful SMS send.
	 */
	private CountDownTimer smsTimer = new CountDownTimer(61000L, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// One second is subtracted from the whole seconds left, e.g. 30400 ms gives 30 − 1 =
			// 29.
			int seconds = (int) (millisUntilFinished / 1000) - 1;
			smsCountdownSeconds.set(seconds);
			smsCountdownText.set("（" + seconds + "s）");

			LogUtils.info("millisUntilFinished" + seconds + " time is " + new SimpleDateFormat("yyyy_MM_dd HH:mm:ss SSS").format(new Date()));
			// Zero is reached with 1000–1999 ms still on the timer; 500 ms later the count is set
			// back to -1 to mark the channel idle. onFinish does nothing, so this step is the
			// reset.
			if (seconds == 0) {
				new Handler().postDelayed(() -> {
					smsCountdownSeconds.set(-1);
					smsCountdownText.set("（" + -1 + "s）");
					LogUtils.info("millisUntilFinished" + -1 + " time is " + new SimpleDateFormat("yyyy_MM_dd HH:mm:ss SSS").format(new Date()));
				}, 500);
			}
		}

		@Override
		public void onFinish() {
		}
	};

	/**
	 * Same countdown as smsTimer, but started by successful voice sends and feeding the voice
	 * fields.
	 */
	private CountDownTimer voiceTimer = new CountDownTimer(61000L, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			int seconds = (int) (millisUntilFinished / 1000) - 1;
			voiceCountdownSeconds.set(seconds);
			voiceCountdownText.set("（" + seconds + "s）");

			LogUtils.info("millisUntilFinished" + seconds + " time is " + new SimpleDateFormat("yyyy_MM_dd HH:mm:ss SSS").format(new Date()));
			if (seconds == 0) {
				new Handler().postDelayed(() -> {
					voiceCountdownSeconds.set(-1);
					voiceCountdownText.set("（" + -1 + "s）");
					LogUtils.info("millisUntilFinished" + -1 + " time is " + new SimpleDateFormat("yyyy_MM_dd HH:mm:ss SSS").format(new Date()));
				}, 500);
			}
		}

		@Override
		public void onFinish() {
		}
	};

	private void confirmCode() {
		// For withdrawal requests the code is not checked here: the screen closes and the code is
		// posted on the EventBus for the subscriber to use.
		if (MyRewardWithdrawViewModel.Companion.getApplyWithdrawType().equals(bizType)) {
			getActivity().finish();
			EventBus.getDefault().post(new GetSmsCodeSuccessEB(true, verifyCode));
			return;
		}

		// For account deletion the code goes to logoutAccount.
		if (DestroyAccountActivity.className.equals(bizType)) {
			logoutAccount();
			return;
		}

		ApiSubscriber<CheckVerificationCode> apiSubscriber = new ApiSubscriber<CheckVerificationCode>(getActivity()) {
			@Override
			public void onNext(CheckVerificationCode checkVerificationCode) {
				// The server accepts the code only when succ is "1"; success closes the screen and
				// posts the code, any other value sets the error message.
				if ("1".equals(checkVerificationCode.succ)) {
					VerificationCodeViewModel.this.getActivity().finish();
					EventBus.getDefault().post(new VerifyCodeSuccessEB(true, verifyCode));
					return;
				}
				VerificationCodeViewModel.this.getMessage().setValue("验证码错误");
			}
		};
		ApiRequest2<CheckVerificationCode> request2 = new ApiRequest2<>(getActivity(), apiSubscriber);

		addSubscription(ApiClient.getInstance().checkVerificationCode(request2, phone, verifyCode));
	}

	private void logoutAccount() {
		ApiSubscriber<Result> apiSubscriber = new ApiSubscriber<Result>(activity) {
			@Override
			public void onNext(Result result) {
				// After the server accepts, the stored user info and selected mall are cleared
				// along with the app's user data. verifySuccess is then set so the observing
				// screen can react.
				SpUtil.put(AppConstants.USER_INFO_KEY, null);
				SpUtil.put(AppConstants.SELECTED_MALL_KEY, null);
				MyApplication.getInstance().clearUserData();
				verifySuccess.setValue(true);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		};
		ApiRequest<Result> request = new ApiRequest<>(apiSubscriber);
		ApiClient.getInstance().requestCode(request, verifyCode);
		addSubscription(request);
	}

	private void sendVoiceCode() {
		// The step state is set before the request, so it changes even if sending fails.
		stepState.setValue(4);
		ApiSubscriber<Result> apiSubscriber = new ApiSubscriber<Result>(activity) {
			@Override
			public void onNext(Result result) {
				// A null result means no toast, no sendSuccess and no countdown.
				if (result == null) {
					return;
				}
				ToastUtil.show("发送成功，请注意接听电话");
				sendSuccess.setValue(true);
				voiceTimer.start();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		};
		ApiRequest<Result> request = new ApiRequest<>(apiSubscriber);
		ApiClient.getInstance().sendSignedRequest(request, phone, "");
		addSubscription(request);
	}

	private void sendSmsCode() {
		stepState.setValue(6);
		ApiSubscriber<Result> apiSubscriber = new ApiSubscriber<Result>(activity) {
			@Override
			public void onNext(Result result) {
				// Unlike the voice path, any result counts as success and starts the SMS
				// countdown.
				sendSuccess.setValue(true);
				smsTimer.start();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		};
		ApiRequest<Result> request = new ApiRequest<>(apiSubscriber);
		ApiClient.getInstance().submitSigned(request, phone, "");
		addSubscription(request);
	}

	private void sendCodeByType(String codeType) {
		// Account binding picks voice when the type is "1" and SMS otherwise. Withdrawal requests
		// send the type to one endpoint, and every other bizType always sends SMS.
		if (MyRewardWithdrawViewModel.Companion.getBindAccountType().equals(bizType)) {
			if ("1".equals(codeType)) {
				// 语音验证码
				sendVoiceCode();
			} else {
				// 短信验证码
				sendSmsCode();
			}
		} else if (MyRewardWithdrawViewModel.Companion.getApplyWithdrawType().equals(bizType)) {
			requestCodeByType(codeType);
		} else {
			sendSmsCode();
		}
	}

	private void requestCodeByType(final String codeType) {
		ApiSubscriber<Boolean> apiSubscriber = new ApiSubscriber<Boolean>(getActivity()) {
			@Override
			public void onNext(Boolean succ) {
				// Only an explicit true counts; false or null leaves the timers and step state
				// unchanged.
				if (!Boolean.TRUE.equals(succ)) {
					return;
				}
				sendSuccess.setValue(true);
				// Here the step state is set only after success, with 4 for voice and 6 for SMS,
				// as in sendVoiceCode and sendSmsCode.
				if ("1".equals(codeType)) {
					ToastUtil.show("发送成功，请注意接听电话");
					voiceTimer.start();
					stepState.setValue(4);
				} else {
					smsTimer.start();
					stepState.setValue(6);
				}
			}
		};
		ApiRequest2<Boolean> request2 = new ApiRequest2<>(getActivity(), apiSubscriber);
		final ApiClient instance = ApiClient.getInstance();
		addSubscription(instance.bindPushClient(request2, phone, sessionId, codeType));
	}

	/**
	 * Must be called before any click handler, since sending and confirming read these fields; it
	 * also sends the first SMS code.
	 */
	public void init(Activity activity, String phone, String bizType, String sessionId) {
		this.activity = activity;
		this.phone = phone;
		this.bizType = bizType;
		this.sessionId = sessionId;

		StringBuilder sb = new StringBuilder();
		// Masking needs at least 7 digits so the kept first 3 and last 4 do not overlap, e.g.
		// 12345678901 shows as 123****8901. A shorter phone leaves the tip empty.
		if (CheckUtil.isNotEmpty(this.phone) && this.phone.length() >= 7) {
			sb.append("验证码已经通过短信发送至");
			sb.append(this.phone.subSequence(0, 3));
			sb.append("****");
			sb.append(this.phone.substring(this.phone.length() - 4));
		}
		this.tipMessage = sb.toString();
		sendCodeByType("0");
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Cancelling both timers stops ticks from updating the fields after the view model is
		// cleared.
		smsTimer.cancel();
		voiceTimer.cancel();
	}
}
