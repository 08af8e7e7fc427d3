/*
 * Shared java.util.Observable that holds the user's comment score for one movie and pushes it to
 * observers. Both notify overrides mark the state as changed themselves, so each notifyObservers
 * call reaches the observers.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import com.tencent.movieticket.film.model.CommentScore;

import java.util.Observable;

public class BizMyFilmDataObservable extends Observable {
    private static final BizMyFilmDataObservable instance = new BizMyFilmDataObservable();
    private CommentScore commentScore;

    private BizMyFilmDataObservable() {
    }

    public static BizMyFilmDataObservable getInstance() {
        return instance;
    }

    // Observers of another movie are dropped when the score switches movies.
    public void setCommentScore(CommentScore commentScore) {
        // The observers are kept if either score is null or the stored comment is invalid.
        if (this.commentScore != null && commentScore != null && this.commentScore.getMyComment().isValid() && !this.commentScore.getMyComment().movieId.equals(commentScore.getMyComment().movieId)) {
            deleteObservers();
        }
        this.commentScore = commentScore;
        setChanged();
    }

    @Override
    public void notifyObservers() {
        notifyObservers(getCommentScore());
    }

    public CommentScore getCommentScore() {
        // Never returns null: an empty CommentScore is created and stored on the first read, or on
        // the first read after clear.
        if (this.commentScore == null) {
            this.commentScore = new CommentScore();
        }
        return this.commentScore;
    }

    @Override
    public void notifyObservers(Object arg) {
        // Observable skips notification unless changed is set, and it resets the flag after
        // notifying.
        setChanged();
        super.notifyObservers(arg);
    }

    public void clear() {
        this.commentScore = null;
        deleteObservers();
    }
}
