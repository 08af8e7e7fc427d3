package com.tencent.movieticket.adapter;

import android.view.View;

/**
 * Passed into MySeatTicketListAdapter's constructor and kept in showBarCodeListener.
 */
public abstract interface MySeatTicketListAdapter$ShowBarCodeListener
{
  public abstract void onShowBarCode(String paramString, View paramView);
}
