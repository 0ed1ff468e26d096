/*
 * Java handle wrapping an existing native pointer, with disposal and cloning inherited from
 * RefBase.
 */
package cn.garretix;

@TypeId("C163805D9")
public class InputFramePlayer extends RefBase
{
    public InputFramePlayer(long cdata, RefBase __ref)
    {
        super(cdata, __ref);
    }
}
