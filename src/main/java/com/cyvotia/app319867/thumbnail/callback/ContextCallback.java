/*
 * Result callback that reports failures to ErrorReporter and turns progress into message 10005 on
 * a BaseActivity's handler. Success and text messages are ignored.
 */
package com.cyvotia.app319867.thumbnail.callback;

import android.content.Context;

import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.error.ErrorReporter;

public final class ContextCallback
  implements ResultCallback
{
  private Context context;
  
  public ContextCallback(Context context)
  {
    this.context = context;
  }
  
  @Override
  public final void onFailure(Exception exception, Integer requestCode)
  {
    ErrorReporter.report(exception);
  }
  
  @Override
  public final void onMessage(String message) {}
  
  /**
   * For a plain Context that is not a BaseActivity, progress is silently dropped; result and
   * requestCode are never forwarded.
   */
  @Override
  public final void onProgress(Object result, Integer requestCode)
  {
    // Only activities have a handler to notify
    if ((this.context instanceof BaseActivity)) {
      ((BaseActivity)this.context).getHandler().sendEmptyMessage(10005);
    }
  }
  
  @Override
  public final void onSuccess(Object result, Integer requestCode) {}
}
