/*
 * Base for JSON-mapped beans, whose instances serialize themselves with fastjson as UTF-8 text or
 * bytes, while static helpers parse JSON back into a given class. It also maps dotted field paths
 * to File-typed fields. These are found by walking a class's declared fields recursively and are
 * cached per class in a shared map. A parser can then ask whether a path names a file and store a
 * File there by reflection.
 */
package com.bw.rd.framework.core.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseBean
{
    @Override
    public String toString()
    {
        // Circular reference detection is off, so an object reached twice is written out in full
        // each time.
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
    
    /**
     * Same JSON as toString, encoded as UTF-8, but null if the encoding is refused.
     */
    public byte[] toByte()
    {
        byte[] res = null;
        try
        {
            res = JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect).getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return res;
    }
    
    public static <T> T parse(String json, Class<T> clazz)
    {
        return JSON.parseObject(json, clazz);
    }
    
    /**
     * Both byte overloads decode as UTF-8, and this one decodes the whole array.
     */
    public static <T> T parse(byte[] json, Class<T> clazz)
    {
        T t = null;
        try
        {
            t = JSON.parseObject(new String(json, "utf-8"), clazz);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return t;
    }
    
    public static <T> T parse(byte[] json, int offset, int len, Class<T> clazz)
    {
        T t = null;
        try
        {
            t = JSON.parseObject(new String(json, offset, len, "utf-8"), clazz);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        
        return t;
    }
    
    /**
     * Per-class cache from dotted field path to File field, filled lazily by findFileField and
     * guarded by synchronizing on this map.
     */
    private static Map<Class<?>, Map<String, Field>> fileFields = new HashMap<Class<?>, Map<String, Field>>();
    /**
     * File fields are recorded under their path, and any other type outside isBaseType is
     * descended with a trailing dot. For a class with File avatar and a field bar whose type
     * declares File doc, the keys are avatar and bar.doc. Only fields each class declares itself
     * are seen, not inherited ones.
     */
    private static void register(String fieldPath, Class<?> clazz, Map<String, Field> files)
    {
        for(Field f : clazz.getDeclaredFields())
        {
            if(Modifier.isStatic(f.getModifiers()))
            {
                continue; // 静态字段不是文件字段，且可能是自身类型（如枚举常量），递归不会结束
            }
            Class<?> c = f.getType();
            String path = fieldPath+f.getName();
            if(File.class.isAssignableFrom(c))
            {
                files.put(path, f);
            }
            else if(!isBaseType(c))
            {
                register(path+".", c, files);
            }
        }
    }
    
    /**
     * Leaf types that register does not descend into: strings, dates, collections, maps, and int,
     * long, boolean, float and double in primitive and boxed form.
     */
    private static boolean isBaseType(Class<?> clz)
    {
        return String.class.isAssignableFrom(clz)
                || Integer.TYPE.isAssignableFrom(clz)
                || Integer.class.isAssignableFrom(clz)
                || Long.TYPE.isAssignableFrom(clz)
                || Long.class.isAssignableFrom(clz)
                || Boolean.TYPE.isAssignableFrom(clz)
                || Boolean.class.isAssignableFrom(clz)
                || Float.TYPE.isAssignableFrom(clz)
                || Float.class.isAssignableFrom(clz)
                || Double.TYPE.isAssignableFrom(clz)
                || Double.class.isAssignableFrom(clz)
                || List.class.isAssignableFrom(clz)
                || Map.class.isAssignableFrom(clz)
                || Date.class.isAssignableFrom(clz)
                || Collection.class.isAssignableFrom(clz)
                || Set.class.isAssignableFrom(clz);
    }
    
    
    public static <TTT extends BaseBean> boolean isFieldFile(String field, Class<TTT> c)
    {
        return findFileField(field, c) != null;
    }
    
    /**
     * Builds the class's path map inside the lock on first request, then answers from it, with
     * null meaning the path is not a File field.
     */
    protected static <TT extends BaseBean> Field findFileField(String field, Class<TT> c)
    {
        synchronized(BaseBean.fileFields)
        {
            Map<String, Field> files = BaseBean.fileFields.get(c);
            if (files == null)
            {
                files = new HashMap<String, Field>();
                BaseBean.fileFields.put(c, files);
                register("", c, files);
            }
            
            return files.get(field);
        }
    }
    
    /**
     * Walks the dotted path from this object, where each step reads the previous field's value as
     * the next target and looks the name up on that value's runtime class. Returns true once the
     * File is stored, and false when the path is not a registered File field or a reflection call
     * throws.
     */
    public boolean setFileField(String field, File file)
    {
        Object target = null;
        Field f = null;
        
        try
        {
            if(isFieldFile(field, this.getClass()))
            {
                String[] fs = field.split("\\.");
                
                for(String fname : fs)
                {
                    target = target == null ? this : f.get(target);
                    f = target.getClass().getDeclaredField(fname);
                    if(f == null)
                    {
                        break;
                    }
                    f.setAccessible(true);
                }
                if(target != null && f != null)
                {
                    f.setAccessible(true);
                    f.set(target, file);
                    return true;
                }
            }
            else
            {
                return false;
            }
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        
        return false;
    }
}
