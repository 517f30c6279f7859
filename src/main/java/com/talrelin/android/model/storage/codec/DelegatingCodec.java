/*
 * Version 1 codec for Car2GoService: after the version int, the whole payload is left to the
 * service's own saveState and restoreState. create builds a fresh service to restore into, and the
 * version passed to readFields is not checked.
 */
package com.talrelin.android.model.storage.codec;

import com.talrelin.android.carsharing.Car2GoService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DelegatingCodec extends BaseCodec {
    @Override
    protected int version() {
        return 1;
    }

    @Override
    protected void readFields(DataInputStream in, Object o, int version) throws IOException {
        Car2GoService service = (Car2GoService) o;
        service.restoreState(in);
    }

    @Override
    protected void writeFields(Object o, DataOutputStream out) throws IOException {
        Car2GoService service = (Car2GoService) o;
        service.saveState(out);
    }

    @Override
    protected Object create() {
        return new Car2GoService();
    }
}
