<%@ include file="header.jspf" %>
<p><s:property value="message"/></p>
</body>
</html>
