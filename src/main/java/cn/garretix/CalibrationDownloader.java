/*
 * Java handle for a native object; the no-argument constructor gets its native pointer from _ctor
 * and stores it through RefBase.
 */
package cn.garretix;

@TypeId("CBEE5B485")
public class CalibrationDownloader extends RefBase
{
    @MethodId("CD33483F0")
    private static native long _ctor();
    public CalibrationDownloader(long cdata, RefBase __ref)
    {
        super(cdata, __ref);
    }
    public CalibrationDownloader()
    {
        super(_ctor(), null);
    }
}
