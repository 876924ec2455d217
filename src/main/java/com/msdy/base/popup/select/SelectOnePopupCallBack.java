/*
 * Result of a single-choice popup: the chosen item, or null when the popup was cancelled or
 * dismissed without a choice.
 */
package com.msdy.base.popup.select;

import com.msdy.base.entity.BaseItemData;

public interface SelectOnePopupCallBack {
    void CallBack(BaseItemData itemData);
}
