/*
 * Wraps one request as a Runnable: subclasses put the work in doRun, and run reports how it went
 * to the shared manager. A normal return leads to onFinish with the controller and response. A
 * Wi-Fi state failure goes to onWrongConnectionState along with this command, and any other
 * exception goes to onError.
 */
package com.tencent.qqlive.api;

public abstract class Command<T> implements Runnable{	
	public static final int MAX_RETRY = 5;
	public int mRetryCount = 0;
	public final DataResponse<T> mResponse;
	public final INotifiableManager mManager;
	protected INotifiableController mController = null;
	public String mCoverId;
	public String mVid;
	public int mModuleId;
	
	public Command(DataResponse<T> response, INotifiableManager manager,INotifiableController controller) {
		mManager = manager;
		mResponse = response;
		this.mController = controller;
	}
	
	public Command(DataResponse<T> response, INotifiableManager manager,INotifiableController controller,String coverId,String vid,int moduleId) {
		mManager = manager;
		mResponse = response;
		mCoverId = coverId;
		mVid = vid;
		mModuleId = moduleId;
		this.mController = controller;
	}
	
	public void setCoverId(String coverId) {
		mCoverId = coverId;
	}
	
	public String getCoverId() {
		return mCoverId;
	}
	
	public void setVid(String vid) {
		mVid = vid;
	}
	
	public String getVid() {
		return mVid;
	}
	
	public abstract void doRun() throws Exception;
	
	@Override
	public void run() {	
		try {
			// The counter rises before the limit check, so doRun executes on the first MAX_RETRY
			// calls only; the sixth and later calls do nothing and notify no one.
			mRetryCount ++;
			QQLiveLog.d("Command", "Running command counter: " + mRetryCount);
			if(mRetryCount <= MAX_RETRY) {
				doRun();
				mManager.onFinish(mController,mResponse);
			}			
		} catch (WifiHelper.WifiStateException e) {
			mManager.onWrongConnectionState( e.getState(),this);
		}catch (Exception e) {
			mManager.onError(e,this,mCoverId,mModuleId);
		}
	}
}
