package interfaces;

import models.OnHold;

/**
 * Callback receiving a single OnHold object whenever the implementer is invoked.
 */
public interface OnViewClick {
    void viewClick(OnHold dataModel);
}
