/*
 * Properties subclass whose values may be stored Base64-encoded behind a "++" prefix and are
 * transcoded on read. getProperty first decodes a "++" value, then, for any key except
 * "x-charset", reinterprets its ISO-8859-1 bytes in the charset named by x-charset, GBK by
 * default. load(String) searches WEB-INF, then WEB-INF/classes, then WEB-INF/classfactory for the
 * file. When x-encoding is "true", it writes the file back to WEB-INF with plain values encoded,
 * and later loads decode them again.
 */
package com.dormetia.hussar.core.base72.bo;

import com.dormetia.hussar.core.base72.Global;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Base64;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <p>Title: encoded properties</p>
 * <p>Description: service component</p>
 *
 */
public final class EncodedProperties extends Properties
{
    private static final long serialVersionUID = -5198646494427187315L;

    /** 日志输出 */
    private static final Logger m_logger = Logger
            .getLogger(EncodedProperties.class);

    /**
     * get String property by specified key
     * @param key key
     * @return String
     * @see Properties#getProperty(String)
     */
    public String getProperty(String key)
    {
        // Decoding runs before charset conversion; a malformed "++" value becomes null and is
        // returned without conversion.
        String value = decodeValue(super.getProperty(key));

        // The x-charset value itself is returned decoded but not converted.
        if (!"x-charset".equals(key) && value != null)
        {
            value = convertCharset(value);
        }

        return value;
    }

    /**
     * get String property by specified key
     * @param key key
     * @param defaultValue default value
     * @return String
     * @see Properties#getProperty(String, String)
     */
    public String getProperty(String key, String defaultValue)
    {
        String value = super.getProperty(key);

        // The default is returned as given, neither decoded nor converted.
        if (value == null)
        {
            value = defaultValue;
        }
        else
        {
            value = decodeValue(value);

            // Skipping x-charset keeps convertCharset, which reads that key through this method,
            // from calling itself without end.
            if (!"x-charset".equals(key))
            {
                value = convertCharset(value);
            }
        }

        return value;
    }

    /**
     * <p>load properties by specified filename</p>
     * @param filename the file to read
     * @see Properties#load(InputStream)
     */
    public void load(String filename)
    {
        // A null stream means the file was in none of the three searched folders, and that case is
        // logged below.
        InputStream inStream = EncodedProperties.getInStream(filename);

        if (inStream != null)
        {
            OutputStream outStream = null;

            try
            {
                load(inStream);

                // x-encoding is read through getProperty, so it is decoded even after an earlier
                // store encoded it, and the check still sees "true".
                if ("true".equals(getProperty("x-encoding")))
                {
                    // The output always goes to the WEB-INF root, even when the file was found in
                    // classes or classfactory.
                    outStream = new FileOutputStream(Global.getRealPath()+"/WEB-INF/"+filename);
                    store(outStream, null);
                }
            }
            catch (IOException e)
            {
                m_logger.error(e.toString(), e);
            }
            finally
            {
                // The input is closed whether load or store fails; the output is closed only if it
                // was opened.
                try
                {
                    inStream.close();
                }
                catch (IOException e1)
                {
                    m_logger.error(e1.toString(), e1);
                }

                if (outStream != null)
                {
                    try
                    {
                        outStream.close();
                    }
                    catch (IOException e2)
                    {
                        m_logger.error(e2.toString(), e2);
                    }
                }
            }
        }
        else
        {
            m_logger.error("读取配置文件流为空");
        }
    }

    /**
     * <p>store properties</p>
     * @param out output stream
     * @param comments comment by output file
     * @see Properties#store(OutputStream, String)
     */
    public synchronized void store(OutputStream out, String comments)
                           throws IOException
    {
        if ("true".equals(getProperty("x-encoding")))
        {
            Iterator<Map.Entry<Object, Object>> it = entrySet().iterator();
            // The MIME encoder breaks output into 76-character lines joined by "\n", and the MIME
            // decoder in decodeValue ignores those breaks.
            Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[] {'\n'});

            while (it.hasNext())
            {
                Map.Entry<Object, Object> entry = it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();

                // Values that already start with "++" are left alone, so repeated stores never
                // double-encode. For example "abc" becomes "++YWJj".
                if ((value != null) && !value.startsWith("++"))
                {
                    value = encoder.encodeToString(value.getBytes());
                    setProperty(key, "++" + value);
                }
            }
        }

        super.store(out, comments);
    }

    /**
     * convert charset
     * @param value string value
     * @return converted string
     */
    private String convertCharset(String value)
    {
        // Falls back to GBK when x-charset is absent.
        String charset = getProperty("x-charset", "GBK");

        String str;

        try
        {
            // Each char of the loaded value holds one raw byte under ISO-8859-1, so getBytes
            // recovers the bytes and the target charset decodes them. An unknown charset returns
            // the value unchanged.
            str = new String(value.getBytes("ISO8859_1"), charset);
        }
        catch (UnsupportedEncodingException e)
        {
            str = value;
        }

        return str;
    }

    /**
     * decode BASE64 character
     * @param value string value
     * @return null or decoded string
     */
    private String decodeValue(String value)
    {
        String str = value;

        if ((str != null) && str.startsWith("++"))
        {
            str = str.substring(2);

            Base64.Decoder decoder = Base64.getMimeDecoder();

            try
            {
                byte[] dec = decoder.decode(str);
                // Both this decoding and the encoding in store use the platform default charset
                // for the bytes.
                str = new String(dec);
            }
            catch (IllegalArgumentException e)
            {
                // Invalid Base64 yields null, the same as a missing key.
                str = null;
            }
        }

        return str;
    }

    /**
     * <p>get input stream of the specified filename</p>
     * @param filename file
     * @return InputStream or null if file not found
     */
    private static InputStream getInStream(String filename)
    {
        // Tries WEB-INF, then WEB-INF/classes, then WEB-INF/classfactory, warning when the file is
        // found outside WEB-INF and returning null when it is found nowhere.
        InputStream inStream = null;

        try 
        {
            //先尝试在WEB-INF下读取文件，
            String allName=Global.getRealPath()+"/WEB-INF/"+filename;
            inStream = new FileInputStream(allName); 
        } 
        catch (FileNotFoundException e)
        {
            try
            {
            	//如果发现找不到文件，再尝试在WEB-INF下的classes中找
                String allName = Global.getRealPath()+"/WEB-INF/classes/"+filename;
                inStream = new FileInputStream(allName);
                m_logger.warn("配置文件需要放在WEB-INF目录中。");
            }
            catch (FileNotFoundException e1)
            {
                try
                {
                	//如果发现在classes中也没有，再尝试在WEB-INF下的classfactory中找
                    String allName = Global.getRealPath()+"/WEB-INF/classfactory/"+filename;
                    inStream = new FileInputStream(allName);
                    m_logger.warn("配置文件需要放在WEB-INF目录中。");
                }
                catch (FileNotFoundException e2)
                {
                    m_logger.warn("配置文件" + "\"" + filename + "\"" + "未找到。");
                    inStream = null;
                }
            }
        }
        catch (Exception exp)
		{
			// Any other exception is printed, and null is returned.
			exp.printStackTrace();
			inStream = null;
		}

        return inStream;
    }
}
