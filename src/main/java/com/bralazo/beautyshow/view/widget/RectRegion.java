/*
 * Wraps a RectF so it can travel in a Parcel. writeToParcel and the Parcel constructor write and
 * read the single field in the same order.
 */
package com.bralazo.beautyshow.view.widget;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class RectRegion implements Parcelable {
		public RectF rect;

		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}

		public void writeToParcel(Parcel out, int flags) {
			out.writeParcelable(rect, flags);
		}

		public static final Parcelable.Creator<RectRegion> CREATOR
				= new Parcelable.Creator<RectRegion>() {
			public RectRegion createFromParcel(Parcel in) {
				return new RectRegion(in);
			}

			public RectRegion[] newArray(int size) {
				return new RectRegion[size];
			}
		};


		public RectRegion(RectF rect) {
			this.rect = rect;
		}
		RectRegion(Parcel in) {
			// RectF's class loader is used to rebuild the nested parcelable, and a null rect that
			// was written reads back as null.
			rect = in.readParcelable(RectF.class.getClassLoader());
		}

	}
