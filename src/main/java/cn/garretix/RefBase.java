/*
 * Base for Java objects that hold a native pointer, plus reflection helpers that describe
 * annotated classes to native code. Each instance keeps its pointer in cdata_. dispose releases
 * the pointer through the native _dtor and zeroes it, and finalize calls dispose, so disposing
 * explicitly before collection is harmless. clone gives the copy the value returned by _retain.
 * registerClass and registerDeclaredClass flatten a class's TypeId and each MethodId-tagged method
 * into a string list and hand it to separate native entry points.
 */
package cn.garretix;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class RefBase implements Cloneable
{
    public RefBase(long cdata, RefBase __ref)
    {
        cdata_ = cdata;
    }

    @Override
    public final void finalize() throws Throwable
    {
        dispose();
        super.finalize();
    }

    public final void dispose()
    {
        // Zero marks a disposed handle; this check keeps _dtor from running a second time when
        // dispose is called explicitly and finalize follows later.
        if(cdata_ != 0)
        {
            _dtor();
            cdata_ = 0;
        }
    }

    private native long _retain();

    private native void _dtor();

    @Override
    public final Object clone()
    {
        // A disposed handle has no native object left to retain, so cloning it is refused.
        if(cdata_ == 0)
        {
            throw new IllegalStateException("ObjectDisposed");
        }
        RefBase o;
        try
        {
            // Object.clone copies fields shallowly, so at this point the copy still holds this
            // object's pointer.
            o = (RefBase)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
        // The copied pointer is overwritten with what _retain returns, so the copy's cdata_ is not
        // simply this object's value.
        o.cdata_ = _retain();
        return o;
    }

    /**
     * Builds a JVM method descriptor: the parameter descriptors in order inside parentheses, then
     * the return descriptor. For example, (long, String) returning void gives
     * (JLjava/lang/String;)V.
     */
    public static String methodDescriptor(Class ret, Class[] args)
    {
        StringBuilder sb = new StringBuilder("(");
        for (Class arg : args)
        {
            sb.append(typeDescriptor(arg));
        }
        sb.append(")").append(typeDescriptor(ret));
        return sb.toString();
    }

    /**
     * Maps only void, boolean, int, long, float and double; byte, char and short throw
     * PrimitiveNotSupported. A reference type becomes L plus its slash-separated name plus a
     * semicolon.
     */
    public static String typeDescriptor(Class<?> t)
    {
        if (t.isPrimitive())
        {
            if (t == Void.TYPE)
            {
                return "V";
            }
            else if (t == Boolean.TYPE)
            {
                return "Z";
            }
            else if (t == Integer.TYPE)
            {
                return "I";
            }
            else if (t == Long.TYPE)
            {
                return "J";
            }
            else if (t == Float.TYPE)
            {
                return "F";
            }
            else if (t == Double.TYPE)
            {
                return "D";
            }
            else
            {
                throw new IllegalStateException("PrimitiveNotSupported");
            }
        }
        else
        {
            return "L" + t.getName().replace('.', '/') + ";";
        }
    }

    /**
     * Produces a flat list: the slash name and the type id, then a name, method id and descriptor
     * triple for each MethodId-tagged method. CalibrationDownloader, for example, yields
     * cn/garretix/CalibrationDownloader, CBEE5B485, _ctor, CD33483F0, ()J. getAnnotations can also
     * return annotations inherited from a superclass, and the list goes to _c.
     */
    public static void registerClass(Class<?> clz)
    {
        // JNI uses slash-separated names, so cn.garretix.Storage becomes cn/garretix/Storage.
        String fqn = clz.getName().replace('.', '/');
        String typeId = null;
        for (Annotation ann : clz.getAnnotations())
        {
            if (ann.annotationType() == TypeId.class)
            {
                typeId = ((TypeId)ann).value();
                break;
            }
        }
        // A class without TypeId fails here, before any native call is made.
        if (typeId == null)
        {
            throw new IllegalStateException("MissingTypeId");
        }
        ArrayList<String> md = new ArrayList<>();
        md.add(fqn);
        md.add(typeId);
        // getDeclaredMethods returns only this class's own methods, private and native ones
        // included, in no guaranteed order. Constructors are not included, and untagged methods
        // are skipped below.
        for (Method method : clz.getDeclaredMethods())
        {
            String name = method.getName();
            String mtdId = null;
            for (Annotation ann : method.getAnnotations())
            {
                if (ann.annotationType() == MethodId.class)
                {
                    mtdId = ((MethodId)ann).value();
                    break;
                }
            }
            if (mtdId == null)
            {
                continue;
            }
            md.add(name);
            md.add(mtdId);
            Class[] params = method.getParameterTypes();
            md.add(methodDescriptor(method.getReturnType(), params));
        }
        _c(clz, md);
    }

    /**
     * Builds the same list layout as registerClass, but reads only annotations declared directly
     * on the class and passes the result to _t instead of _c.
     */
    public static void registerDeclaredClass(Class<?> clz)
    {
        String fqn = clz.getName().replace('.', '/');
        String typeId = null;
        for (Annotation ann : clz.getDeclaredAnnotations())
        {
            if (ann.annotationType() == TypeId.class)
            {
                typeId = ((TypeId)ann).value();
                break;
            }
        }
        if (typeId == null)
        {
            throw new IllegalStateException("MissingTypeId");
        }
        ArrayList<String> md = new ArrayList<>();
        md.add(fqn);
        md.add(typeId);
        for (Method method : clz.getDeclaredMethods())
        {
            String name = method.getName();
            String mtdId = null;
            for (Annotation ann : method.getDeclaredAnnotations())
            {
                if (ann.annotationType() == MethodId.class)
                {
                    mtdId = ((MethodId)ann).value();
                    break;
                }
            }
            if (mtdId == null)
            {
                continue;
            }
            md.add(name);
            md.add(mtdId);
            Class[] params = method.getParameterTypes();
            md.add(methodDescriptor(method.getReturnType(), params));
        }
        _t(clz, md);
    }

    private static native void _t(Class<?> clz, ArrayList<String> md);

    private static native void _c(Class<?> clz, ArrayList<String> md);

    /**
     * Native pointer for this object; it is zero once dispose has run.
     */
    protected long cdata_;
}
