package com.google.android.gms.plus.a.a;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.plus.internal.model.people.PersonEntity;
import com.google.android.gms.plus.internal.model.people.l;

/**
 * Buffer that reads entries either as parcelled PersonEntity objects or as row-backed l views.
 */
public final class k extends com.google.android.gms.common.data.a_2 {

    private final com.google.android.gms.common.data.j<PersonEntity> b;

    public k(DataHolder dataHolder) {
      super(dataHolder);
      // The parcel path is used only when the holder's extras flag IsSafeParcelable as true;
      // missing extras take the row path.
      if ((dataHolder.f() != null) && (dataHolder.f().getBoolean("com.google.android.gms.plus.IsSafeParcelable", false)))
      {
        this.b = new com.google.android.gms.common.data.j<>(dataHolder, PersonEntity.CREATOR);
        return;
      }
      this.b = null;
    }

    @Override
    public Object a(int position)
    {
      return b(position);
    }

    public a_2 b(int position) {
      // With no parcel buffer, each call creates a new l view over the holder row at that
      // position.
      return this.b != null ? this.b.b(position) : new l(this.a, position);
    }
}
