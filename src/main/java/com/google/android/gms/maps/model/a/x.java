package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/**
 * Client end of a binder call; every request goes to the binder given at construction.
 */
final class x implements v {
   private IBinder a;

   x(IBinder binder) {
	   this.a = binder;
   }

   @Override
   public IBinder asBinder() {
      return this.a;
   }

   @Override
   public Tile a(int tileX, int tileY, int zoom) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      Tile tile;
      try {
         data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
         data.writeInt(tileX);
         data.writeInt(tileY);
         data.writeInt(zoom);
         this.a.transact(1, data, reply, 0);
         // Rethrows any exception the remote side wrote, before the reply body is read.
         reply.readException();
         if(reply.readInt() != 0) {
            com.google.android.gms.maps.model.p creator = Tile.CREATOR;
            tile = com.google.android.gms.maps.model.p.a(reply);
         } else {
            tile = null;
         }
      } finally {
         reply.recycle();
         data.recycle();
      }

      return tile;
   }
}
