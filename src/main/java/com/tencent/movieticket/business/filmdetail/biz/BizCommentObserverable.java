package com.tencent.movieticket.business.filmdetail.biz;

import java.util.Observable;

/**
 * Tells the film detail's comment list about a comment changed elsewhere (liked or replied to on
 * the comment detail screens). Every notify reaches the observers.
 */
public class BizCommentObserverable extends Observable {

    private static final BizCommentObserverable instance = new BizCommentObserverable();

    private BizCommentObserverable() {
    }

    public static BizCommentObserverable getInstance() {
        return instance;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
