/*
 * Pages music categories in a view pager, one MusicListFragment per entry of the public cateList.
 * Callers must fill cateList before the pager asks for its count, because a null list yields zero
 * pages. Most overrides only pass through to FragmentStatePagerAdapter. The exceptions are page
 * creation, titles, ignoring errors in finishUpdate, and remembering the fragment currently shown.
 */
package com.bralazo.beautyshow.ugc.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.beautyshow.bean.MusicCateEntity;
import com.bralazo.beautyshow.ugc.view.MusicListFragment;

import java.util.List;

public class MusicChannelFragmentAdapter extends FragmentStatePagerAdapter {
	/**
	 * Set from outside; the page count, titles and fragment ids all read it.
	 */
	public List<MusicCateEntity> cateList = null;
	private MusicListFragment currentFragment;

	public MusicChannelFragmentAdapter(FragmentManager i) {
		super(i);
	}
	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	@Override
	public int getCount() {
		return cateList == null ? 0 : cateList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		try {
			// A null list gives an empty title. An out-of-range position is caught, so the title
			// stays null.
			title = cateList != null ? cateList.get(position).getName() : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return title;
	}



	public Fragment createFragment(int position){
		// Each page's fragment is built from the category id at that position. With no list it
		// returns null instead of a fragment.
		int channelID = cateList != null ? cateList.get(position).getId() : 1 ;
		Fragment fragment = (cateList != null) ? MusicListFragment.newInstance(channelID) : null ;
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		try{
			super.finishUpdate(container);
		}catch (Exception e){
			// errors while finishing the update are ignored
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view, object);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}


	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Every page object must be a MusicListFragment, or this cast throws.
		currentFragment = (MusicListFragment)object;
		super.setPrimaryItem(container, position, object);
	}
}
