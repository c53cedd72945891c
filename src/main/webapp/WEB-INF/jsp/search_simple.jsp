<%@ include file="header.jspf" %>
<%@ taglib prefix="l" uri="/WEB-INF/tld/link.tld" %>
<%@ include file="search_result_head.jspf" %>
<ul>
<s:iterator value="searchResult">
<li><a href="<s:property value="systemEntityUrl"/>"><l:highlight value="${systemEntityName}" hilite="${highlightingKeywords}" escapeHtml="true"/></a>
(<s:property value="popularity"/>, <s:property value="formattedCreatedDate"/>)</li>
</s:iterator>
</ul>
<%@ include file="search_result_pages.jspf" %>
</body>
</html>
