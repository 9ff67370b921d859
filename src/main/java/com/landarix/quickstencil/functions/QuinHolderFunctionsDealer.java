/*
 * Chooses the list of home function entries from the printer model string that PrinterController
 * reports, matching exact, case-sensitive literals. For M03, ASL-301 and M03S, isBlue picks
 * between that model's list and the M02S list; Y04S, Y02S and the M02S group ignore isBlue.
 */
package com.landarix.quickstencil.functions;

import com.landarix.print.PrinterController;
import com.landarix.quickstencil.model.entity.Function;

import java.util.List;

public final class QuinHolderFunctionsDealer {
    public static List<Function> getFunctionsByModel(boolean isBlue) {
        // getModel is called again for each comparison; calling equals on the literal means a null
        // model matches nothing.
        if ("Y04S".equals(PrinterController.getModel())
                || "Y02S".equals(PrinterController.getModel())) {
            return new QuinHolderFunctionsProvider.Y04SProvider().provide();
        } else if ("M03".equals(PrinterController.getModel())
                || "ASL-301".equals(PrinterController.getModel())) {
            // For example, model "M03" with isBlue false yields the six-entry M02S list rather
            // than the M03 list.
            return isBlue ? new QuinHolderFunctionsProvider.M03Provider().provide()
                    : new QuinHolderFunctionsProvider.M02SProvider().provide();
        } else if ("M03S".equals(PrinterController.getModel())) {
            return isBlue ? new QuinHolderFunctionsProvider.M03SProvider().provide()
                    : new QuinHolderFunctionsProvider.M02SProvider().provide();
        } else if ("M02S".equals(PrinterController.getModel())
                || "M02H".equals(PrinterController.getModel())
                || "M03AS".equals(PrinterController.getModel())
                || "M02 Pro".equals(PrinterController.getModel())
                || "M04AS".equals(PrinterController.getModel())) {
            return new QuinHolderFunctionsProvider.M02SProvider().provide();
        } else {
            // Any unlisted model, including null, gets the five-entry default list.
            return new QuinHolderFunctionsProvider.DefaultProvider().provide();
        }
    }

}
