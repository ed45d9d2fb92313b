/*
 * Serves a fixed English help page about stream files as text/html. It covers what a stream file
 * aliases, naming limits for new files, the copy, edit and delete actions, adding a file to
 * startup streams, and the options for re-streaming its source. _jspInit caches an expression
 * factory and annotation processor once. Each _jspService call then takes a PageContext from the
 * shared default factory, writes four fixed HTML chunks through the page writer in order, and
 * releases the context in finally. Request parameters and session contents are never read, so the
 * output does not vary per request.
 */
package org.apache.jsp.WEB_002dINF.jsp.streamfiles;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class HelpBasic_005fen_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all instances of this class; supplies and reclaims the PageContext used on each
   * request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * No code here assigns it, so getDependants returns null.
   */
  private static java.util.List _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Resolves the EL expression factory from the application's JSP context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Fetched from the servlet context by the processor's class name; it stays null when no such
    // attribute is set.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Nothing is released at shutdown, because the page holds no per-instance resources beyond the
   * two references set in _jspInit.
   */
  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // _jspx_out and _jspx_page_context are declared outside try and start null, so catch and
    // finally can test them even if getPageContext throws.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments select no error page, session participation, an 8192-byte buffer and
      // autoflush. With autoflush on, text beyond 8192 bytes is sent as the buffer fills and
      // cannot be cleared later.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page asked for a session, this joins the request's session and creates one if
      // none exists.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The four writes run in order, and their concatenation is the whole page. Characters such
      // as the colon are already written as entities like &#58;, so the text is emitted unchanged.
      out.write("<h4>About Stream Files</h4>\r\n<p>Stream files provide a method to replace (alias) complex stream names that are published to Wowza Streaming Engine from sources such as MPEG-TS encoders and IP cameras. For example, if your complex stream name on the origin server is <strong>udp&#58;&#47;&#47;0.0.0.0:10000</strong>, you can create a stream file named <strong>mycoolevent.stream</strong> and set the contents to the complex stream name. Players can then use <strong>mycoolevent.stream</strong> in playback URLs in place of the more complex stream name. Stream files are stored in an application's streaming file directory and have a <strong>.stream</strong> file name extension.</p>\r\n\r\n<p>To add a stream file, click <strong>Add Stream File</strong> and then enter a name for the stream file in the <strong>Add Stream File</strong> dialog box. The name value can't contain less-than (&lt;), greater-than (&gt;), colon (&#58;), quotation (&#39; and &quot;), forward slash (&#47;), backslash (&#92;), pipe (&#124;), question mark (&#63;), asterisk (&#42;), double-dot (..), and tilde (&#126;) characters.</p>\r\n");
      out.write("\r\n<p>You can also add a stream file by copying an existing stream file and adjusting its settings. To copy an existing stream file for further modification, click <strong>Copy Stream File</strong>. In the <strong>Copy Stream File</strong> dialog box, select the stream file to copy and specify a unique name for the copied file.</p>\r\n\r\n<p>To edit stream file properties, click the <strong>Edit</strong> icon for the stream file.</p>\r\n\r\n<p>To delete a stream file, click the <strong>Delete</strong> icon for the stream file.<p>\r\n\r\n<h5>Adding Stream Files to Startup Streams</h5>\r\n<p>Live streams referenced in a stream file can be started automatically when Wowza Streaming Engine is started so that they're immediately available for streaming to all player technologies supported by the server. To add the stream file to the list of streams that are started automatically, click the <strong>Add to Startup Streams</strong> icon for the stream file. For instructions about how to configure startup streams, go to the <strong>Startup Streams</strong> page.</p>\r\n");
      out.write("\r\n<h5>Re-streaming Stream File Streams</h5>\r\n<p>Wowza Streaming Engine includes a system for re-streaming live streams called <em>MediaCaster</em>. The MediaCaster system is used for re-streaming IP Camera streams (RTSP/RTP streams), SHOUTcast/Icecast streams, and streams from native RTP or MPEG-TS encoders. The MediaCaster system can pull the streams that are referenced in a stream file and make them available for streaming to all player technologies supported by the server.</p>\r\n\r\n<p>The MediaCaster system works on-demand. When the first request is received from a player for the stream file, the source stream referenced in the file is made available to the player. When the last player stops viewing the stream, the MediaCaster system waits for a timeout period. If no other players request the file, the stream is stopped and isn't available for streaming until another request is made.</p>\r\n\r\n<p>To enable re-streaming of stream file streams, click the <strong>Connect</strong> icon for the stream file, and configure the following options in the <strong>Connect a Stream File</strong> dialog box:<p>\r\n");
      out.write("<ul>\r\n\t<li><strong>Application Name</strong>. Select the name of a live application that's configured in Wowza Streaming Engine.\r\n\r\n\t<li><strong>Application Instance</strong>. Select the default application instance (<strong>_definst_</strong>) or specify an alternate application instance to use for re-streaming. The application instance is created if it doesn't exist.\r\n\r\n\t<li><strong>MediaCaster Type</strong>. Select the MediaCaster type in the list that corresponds to the stream type:\t<br /><br />\r\n\t<p>Select <strong>rtp</strong> for IP Camera streams (RTSP/RTP streams) and for streams from native RTP and MPEG-TS encoders.</p>\r\n\t<p>Select <strong>shoutcast</strong> for SHOUTcast/Icecast streams.</p>\r\n\t<p>Select <strong>liverepeater</strong> if the stream is pulled from another server that's running Wowza Media Server or Wowza Streaming Engine.</p>\r\n</ul>\r\n\r\n<blockquote><strong>Note:</strong> The <strong>rtp-record</strong> and <strong>shoutcast-record</strong> MediaCaster types are used for re-streaming but also record the stream to a single file in the application's streaming file directory. If the source starts and stops, the file is versioned with a version number and a new file is started. You can control the container format used (MP4 or FLV) by specifying a stream name prefix in the source. If you specify the <strong>mp4:</strong> prefix, the stream is recorded to an MP4 (QuickTime) container. An MP4 container can only record H.264, AAC, and MP3 media data. If you specify the <strong>flv:</strong> prefix, the stream is recorded to an FLV container. The FLV container is the only option if you're recording with Flash Player. To apply advanced recording capabilities to these streams, you can use the <strong>Incoming Streams</strong> feature in Wowza Streaming Engine instead.</blockquote>");
    } catch (java.lang.Throwable t) {
      // A SkipPageException only stops rendering. Any other throwable first clears still-buffered
      // output, so a partial page is not mixed with error output, and is then passed to
      // handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Clearing is skipped for unbuffered writers. An IOException from clearing is swallowed so
        // that the original throwable is still the one handled.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the context to the factory after success or failure.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
