<%@ include file="header.jspf" %>
<%@ taglib prefix="l" uri="/WEB-INF/tld/link.tld" %>
<%@ include file="search_result_head.jspf" %>
<s:iterator value="searchResult">
<div>
<h3><a href="<s:property value="systemEntityUrl"/>"><l:highlight value="${systemEntityName}" hilite="${highlightingKeywords}" escapeHtml="true"/></a></h3>
<p><l:highlight value="${description}" hilite="${highlightingKeywords}" escapeHtml="true" length="300"/></p>
<p>
<s:text name="user.linkdata.page.popularity"/>: <s:property value="popularity"/>
| <s:text name="user.linkdata.page.date"/>: <s:property value="formattedCreatedDate"/>
<s:if test="tags != null && tags.size() > 0">
| <s:text name="user.linkdata.page.tags"/>:
<s:iterator value="tags"><a href="<s:property value="url"/>"><l:highlight value="${name}" hilite="${highlightingKeywords}" escapeHtml="true"/></a> </s:iterator>
</s:if>
<s:if test="cityTags != null && cityTags.size() > 0">
| <s:text name="user.linkdata.page.cities"/>:
<s:iterator value="cityTags"><a href="<s:url action="home/getEntitiesOfCityTag" namespace="/"><s:param name="cityTag" value="name"/></s:url>"><s:property value="name"/></a> </s:iterator>
</s:if>
</p>
</div>
</s:iterator>
<%@ include file="search_result_pages.jspf" %>
</body>
</html>
