/*
 * Callback receiving one Data record plus an extra String argument from caller.
 */
package interfaces;

import models.Data;

public interface OnReportFunctionalityClick {
    void reportFunctionalityClick(Data dataModel,String data);
}
