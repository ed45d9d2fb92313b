/*
 * Serves a fixed English help fragment about stream file settings as text/html. The fragment has a
 * heading, example source URIs for several stream types, a pointer to JSON per-stream properties,
 * and an administrator note. The container calls _jspInit once, then calls _jspService for each
 * request. _jspService takes a PageContext from the shared factory, writes the markup through its
 * buffered writer, and releases the context in finally. No request data is read, so every request
 * gets the same bytes.
 */
package org.apache.jsp.WEB_002dINF.jsp.streamfile;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class HelpBasic_005fen_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Nothing in this class assigns this list, so getDependants returns null.
   */
  private static java.util.List _jspx_dependants;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Resolves the EL expression factory and annotation processor once per servlet instance. The
    // processor comes from a servlet-context attribute keyed by its class name, so it is null when
    // that attribute is absent.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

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
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The content type is set before the writer exists. The arguments ask for no error-page URL,
      // a session, an 8192-byte buffer and autoflush, so output past 8192 bytes is flushed and can
      // no longer be cleared.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<h5>Stream File Settings</h5>\r\n<p>To specify the URI of the source stream in the stream file, click <strong>Edit</strong>, enter the source stream URI in the <strong>Stream URI</strong> box, and then click <strong>Save</strong>. The following list shows example URI values for various stream types:</p>\r\n<ul>\r\n\t<li>MPEG-TS stream (MPEG-TS encoder): udp&#58;&#47;&#47;&#91;source-ip-address&#93;&#58;&#91;port&#93;\r\n\r\n\t<li>RTSP stream (IP camera): rtsp&#58;&#47;&#47;&#91;camera-ip-address&#93;&#58;&#91;port&#93;\r\n\r\n\t<li>Live Stream Repeater stream: rtmp&#58;&#47;&#47;&#91;wowza-ip-address&#93;&#58;&#91;port&#93; or wowz&#58;//&#91;source-ip-address&#93;&#58;&#91;port&#93;\r\n\r\n\t<li>SHOUTcast/Icecast stream: http&#58;&#47;&#47;&#91;source-ip-address&#93;&#58;&#91;port&#93;\r\n</ul>\r\n\r\n<p>After you create the stream URI, you can add stream-specific settings to the base URI using JSON notation. To do this, click the <strong>Properties</strong> tab. For more information about the available settings, see <a href=\"http://docs.vendor.example/docredirect.php?doc=streamFilePerStreamSettings\" target=\"_blank\"><i class=\"fa fa-external-link\"></i>&nbsp;How to specify per-stream settings in .stream files</a>.</p>\r\n");
      out.write("\r\n<blockquote><strong>Note:</strong> You must be an administrator with access to advanced properties. To set up your administrator account, go to the <strong>Users</strong> page.</blockquote>");
    } catch (java.lang.Throwable t) {
      // A SkipPageException just ends the page quietly. Any other throwable discards unflushed
      // output and goes to the context's page-exception handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after both success and failure, so the context is handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
