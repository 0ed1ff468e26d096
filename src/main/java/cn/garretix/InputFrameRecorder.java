/*
 * Java handle wrapping an existing native pointer, with disposal and cloning inherited from
 * RefBase.
 */
package cn.garretix;

@TypeId("C7D6F4831")
public class InputFrameRecorder extends RefBase
{
    public InputFrameRecorder(long cdata, RefBase __ref)
    {
        super(cdata, __ref);
    }
}
