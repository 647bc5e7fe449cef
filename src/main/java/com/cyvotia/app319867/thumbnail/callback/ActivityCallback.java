/*
 * Result callback tied to a BaseActivity. Failures go to ErrorReporter, and each progress update
 * sends message 10002 to the activity's handler. Success and text messages are ignored.
 */
package com.cyvotia.app319867.thumbnail.callback;

import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.error.ErrorReporter;

public final class ActivityCallback
  implements ResultCallback
{
  private BaseActivity activity;
  
  public ActivityCallback(BaseActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailure(Exception exception, Integer requestCode)
  {
    ErrorReporter.report(exception);
  }
  
  @Override
  public final void onMessage(String message) {}
  
  @Override
  public final void onProgress(Object result, Integer requestCode)
  {
    // Only the message code is sent; the result and requestCode are dropped.
    this.activity.getHandler().sendEmptyMessage(10002);
  }
  
  @Override
  public final void onSuccess(Object result, Integer requestCode) {}
}
