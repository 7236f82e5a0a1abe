/*
 * Picks fragment animations for searchable fragments. A fragment in search mode gets a static
 * placeholder animation, and its listener starts the search view's own enter or exit animation as
 * that placeholder starts. When a search-mode fragment exits under a close transit, it detaches
 * itself from its parent host once the placeholder ends. Every other fragment gets the superclass
 * animation.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentTransaction;

public class SearchAnimationFactory extends AnimationFactoryBase {

    @Override
    public Animation onCreateAnimation(FragmentHost fragment, int transit, boolean enter, int nextAnim) {
        final Context context = fragment.getContext();
        if(fragment instanceof SearchableFragment && ((SearchableFragment) fragment).isSearchMode()) {
            // Only the search view gets a visible enter or exit resource.
            Animation animation = createStaticAnimation(context);
            if(enter) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Loaded when the animation starts, so each run gets a new Animation
                        // object.
                        Animation searchEnterAnimation = AnimationUtils.loadAnimation(context, com.zaldator.m18base.R.anim.m18base_search_enter);
                        ((SearchableFragment) fragment).getSearchView().startAnimation(searchEnterAnimation);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Animation searchExistAnimation = AnimationUtils.loadAnimation(context, com.zaldator.m18base.R.anim.m18base_search_exist);
                        ((SearchableFragment) fragment).getSearchView().startAnimation(searchExistAnimation);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only a close transit with a parent host present detaches the fragment,
                        // and any other exit leaves it attached.
                        if(transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE && fragment.getParentHost() != null) {
                            fragment.detachFromHost(fragment.getParentHost(), fragment);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            return animation;
        } else {
            return super.onCreateAnimation(fragment, transit, enter, nextAnim);
        }
    }

    /**
     * Public and non-final, so a subclass can supply a different placeholder.
     */
    public Animation createStaticAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, com.zaldator.m18base.R.anim.static_animator);
    }
}
