/*
 * Defines the two sides of a batch-selection screen. The presenter tracks which list positions are
 * selected and whether the operation button is shown, and the view shows or hides that button and
 * updates a single row's checkbox when the presenter asks.
 */
package com.pridelix.face.user.controller.service;

import java.util.HashSet;

public class BatchOperationContract {

    public interface IBatchPresenter {
        void operationBtn();

        void add(int position);

        void remove(int position);

        void addorRemove(int position);

        void addorRemoveNotClick(int position);

        void exitOperation();

        HashSet<Integer> getSelectPosition();

        void selectAll(HashSet<Integer> selectPositionSet);

        void clearSet();
    }

    public interface IBatchView {
        void showOperationBtn();

        void hideOperationBtn();

        void changeCboxSelect(int position, boolean checked);
    }
}
