/*
 * Looks up a member by mobile number and decides which view method shows the result. When the
 * lookup result code is 2, it checks whether the member has cards and, if so, fetches the admin
 * cards. Each of the three outcomes is turned into a GoToResult, which the subscriber routes to
 * showMember or showMemberWithCards. attachView must precede addMember, because the subscriber
 * needs the view's context.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberAddContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberAddPresenter implements IMemberAddContract.IMemberAddPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IMemberAddContract.IMemberAddView view;

    /**
     * Drops a null lookup result, so a null reply completes without reaching the view.
     */
    private Observable<MemberAdd> fetchMemberAdd(String mobile) {
        return new MemberInfoTask().fetchMemberAddInfo(mobile)
                .filter(new Func1<MemberAdd, Boolean>() {
                    @Override
                    public Boolean call(MemberAdd entity) {
                        return entity != null;
                    }
                });

    }

    /**
     * Asks for page 1 with up to 20 cards; the response counts as having cards only when it is
     * non-null, has a list and reports a size above 0.
     */
    private Observable<Boolean> checkMemberCards(final String memberId) {
        return new MemberCardManageTask().queryCardList(1, 20, memberId,true)
                .map(new Func1<SimpleListResponse<MemberCardAddEntity>, Boolean>() {
                    @Override
                    public Boolean call(SimpleListResponse<MemberCardAddEntity> memberCardListResponse) {
                        return memberCardListResponse != null
                                && memberCardListResponse.list != null
                                && memberCardListResponse.size > 0;
                    }
                });
    }

    @Override
    public void detachView() {
        // clear() cancels current work but leaves the composite usable for later additions, unlike
        // unsubscribe().
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IMemberAddContract.IMemberAddView view) {
        this.view = view;
    }

    @Override
    public void addMember(String mobile) {
        fetchMemberAdd(mobile)
                .flatMap(new Func1<MemberAdd, Observable<GoToResult>>() {
                    @Override
                    public Observable<GoToResult> call(final MemberAdd memberAdd) {
                        // For result 2 with cards, the result is GoToResult(false, member, cards).
                        // For result 2 without cards, it is GoToResult(true, member, null), which
                        // goes to showMember. Any other result gives GoToResult(false, member,
                        // null), which reaches showMemberWithCards with null cards.
                        return memberAdd.result == 2
                                ? checkMemberCards(memberAdd.member.uid)
                                .flatMap(new Func1<Boolean, Observable<GoToResult>>() {
                                    @Override
                                    public Observable<GoToResult> call(Boolean aBoolean) {
                                        return aBoolean
                                                ? new MemberCardManageTask()
                                                .queryAdminCards(memberAdd.member.uid)
                                                .flatMap(new Func1<List<MemberPrivateCard>,
                                                    Observable<GoToResult>>() {
                                                    @Override
                                                    public Observable<GoToResult> call(
                                                    List<MemberPrivateCard> memberPrivateCards) {
                                                        return Observable.just(
                                                            new GoToResult(false, memberAdd.member,
                                                                memberPrivateCards)
                                                        );
                                                    }
                                                })
                                                :Observable.just(
                                                    new GoToResult(true, memberAdd.member, null)
                                                );
                                    }
                                })
                                : Observable.just(new GoToResult(false, memberAdd.member, null));
                    }
                })
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onSuccess(GoToResult result) {
                        if (result.isSimple) {
                            view.showMember(result.member);
                        } else {
                            view.showMemberWithCards(result.member, result.cards);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((GoToResult) o);
                    }
                });
    }

    /**
     * isSimple is true only on the branch where result 2 found no cards; member is always set, and
     * cards may be null.
     */
    class GoToResult {

        private boolean isSimple;

        @NonNull
        private Member member;

        @Nullable
        private List<MemberPrivateCard> cards;

        GoToResult(boolean isSimple, @NonNull Member member, @Nullable List<MemberPrivateCard> cards) {
            this.isSimple = isSimple;
            this.cards = cards;
            this.member = member;
        }
    }

}
