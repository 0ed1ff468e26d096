package com.google.android.exoplayer2.source.dash;

import b8.g_2;

import d8.b_2;

import java.util.ArrayList;

import t8.d0_2;
import t8.z_2;

public interface a_2 extends g_2 {
    interface a_3 {
        c_2 a(z_2 mediaPeriodInfo, b_2 chunkHolder, int index, int[] indices, q8.g_2 chunkListener, int type, long time, boolean enabled, ArrayList list, d_2.c_2 drmSessionInfo, d0_2 chunkSourceContext);
    }

    void b(q8.g_2 chunkListener);

    void d(b_2 chunkHolder, int index);
}
