/*
 * Holds the state of a batch-selection screen: a flag for whether the operation button is visible
 * and a set of selected list positions. The view calls addorRemove when an item is clicked and
 * addorRemoveNotClick when a checkbox is clicked. The second also tells the view the new checkbox
 * state, so the two stay in step. Leaving batch mode hides the button but keeps the selection, so
 * clearSet must be called separately.
 */
package com.pridelix.face.user.controller.service;

import java.util.HashSet;

public class BatchOperationPresenter implements BatchOperationContract.IBatchPresenter {

    /**
     * Mirrors whether the view is currently showing the operation button; only operationBtn and
     * exitOperation change it.
     */
    private boolean isShow = false;

    private BatchOperationContract.IBatchView batchView;
    private HashSet<Integer> positionSet = new HashSet<Integer>();

    public BatchOperationPresenter(BatchOperationContract.IBatchView batchView) {
        this.batchView = batchView;
    }

    @Override
    public void operationBtn() {
        if (isShow) {
            isShow = false;
            batchView.hideOperationBtn();
        } else {
            isShow = true;
            batchView.showOperationBtn();
        }
    }

    /**
     * 当点击item的时候，设置当前的position是否被选中
     *
     * @param position
     */
    @Override
    public void addorRemove(int position) {
        // Toggles membership. Starting from {2}, addorRemove(2) gives {} and addorRemove(5) gives
        // {5}.
        if (positionSet.contains(position)) {
            positionSet.remove(position);
        } else {
            positionSet.add(position);
        }
    }

    /**
     * 当点击比选框的时候，不需要添加点击时间. 在addorRemove()的基础上加入刷新checkbox的状态
     *
     * @param position
     */
    @Override
    public void addorRemoveNotClick(int position) {
        if (positionSet.contains(position)) {
            positionSet.remove(position);
            // Pushes the new state back so the checkbox matches the set after the toggle.
            batchView.changeCboxSelect(position, false);
        } else {
            positionSet.add(position);
            batchView.changeCboxSelect(position, true);
        }
    }

    @Override
    public void exitOperation() {
        isShow = false;
        batchView.hideOperationBtn();
    }

    @Override
    public HashSet<Integer> getSelectPosition() {
        // Returns the live set, not a copy, so callers that change it change the presenter's
        // selection.
        return positionSet;
    }

    @Override
    public void selectAll(HashSet<Integer> selectPositionSet) {
        // Adopts the caller's set object, so later changes through either reference are shared.
        this.positionSet = selectPositionSet;
    }

    @Override
    public void clearSet() {
        positionSet.removeAll(positionSet);
    }

    @Override
    public void add(int position) {
        // A position already present is left as is, so repeated calls add it only once.
        if (!positionSet.contains(position)) {
            positionSet.add(position);
        }
    }

    @Override
    public void remove(int position) {
        if (positionSet.contains(position)) {
            positionSet.remove(position);
        }
    }
}
